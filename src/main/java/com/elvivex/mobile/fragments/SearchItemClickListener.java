/*
 * Plays the tapped search result. Taps are ignored while no playback service is connected;
 * otherwise the service playlist is made to match the adapter's audios if needed, and the row is
 * played at its position minus one.
 */
package com.elvivex.mobile.fragments;

import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;

import com.elvivex.rating.DownloadHelper;

final class SearchItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SearchFragment fragment;

  SearchItemClickListener(SearchFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    if (this.fragment.playbackService == null)
      return;
    try
    {
      if (!DownloadHelper.isSameAudioList(this.fragment.adapter.getAudios(), this.fragment.playbackService.getPlaylist()))
        this.fragment.playbackService.setPlaylist(this.fragment.adapter.getAudios());
      // The list's header takes position 0
      this.fragment.playbackService.play(position - 1);
    }
    catch (RemoteException e)
    {
      // Remote failures are printed and otherwise ignored.
      e.printStackTrace();
    }
  }
}
