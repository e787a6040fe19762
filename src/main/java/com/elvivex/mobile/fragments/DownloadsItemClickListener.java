/*
 * Plays the tapped download through the playback service. When the two lists differ, it first
 * replaces the service playlist with the adapter's audios, so the index sent to play matches the
 * rows shown.
 */
package com.elvivex.mobile.fragments;

import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;

import com.elvivex.rating.DownloadHelper;

final class DownloadsItemClickListener
  implements AdapterView.OnItemClickListener
{
  final DownloadsFragment fragment;

  DownloadsItemClickListener(DownloadsFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // playbackService is null before connection, so the tap does nothing then.
    if (this.fragment.playbackService == null)
      return;
    try
    {
      // The comparison skips resetting a playlist that already matches; for example, a tap at
      // position 3 plays audio index 2.
      if (!DownloadHelper.isSameAudioList(this.fragment.downloadAdapter.getAudios(), this.fragment.playbackService.getPlaylist()))
        this.fragment.playbackService.setPlaylist(this.fragment.downloadAdapter.getAudios());
      // The list's header takes position 0
      this.fragment.playbackService.play(position - 1);
    }
    catch (RemoteException e)
    {
      // Remote call failures are printed and otherwise ignored.
      e.printStackTrace();
    }
  }
}
