/*
 * Deferred playlist check that SearchFragment.setup queues before the service connects.
 * SearchConnection runs it once connected; it shows the service playlist, or loads day page 1 when
 * that list is empty or the remote call fails.
 */
package com.elvivex.mobile.fragments;

import android.os.RemoteException;

import com.elvivex.mobile.service.Tickable;

import java.util.List;

final class SearchPendingAction
  implements Tickable
{
  final SearchFragment fragment;

  SearchPendingAction(SearchFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void tick()
  {
    try
    {
      List list = this.fragment.playbackService.getPlaylist();
      if (list.size() == 0)
        this.fragment.loadDay(1);
      else {
        this.fragment.adapter.setAudios(list);
        this.fragment.adapter.notifyDataSetChanged();
      }
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
      this.fragment.loadDay(1);
    }
  }
}
