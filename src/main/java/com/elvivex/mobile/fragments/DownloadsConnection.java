/*
 * Tracks the playback service binding for DownloadsFragment. On connect it stores the service
 * proxy, marks the fragment connected and drains the pending action queue; on disconnect it clears
 * the flag and the proxy.
 */
package com.elvivex.mobile.fragments;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.elvivex.mobile.service.IPlaybackServiceStub;
import com.elvivex.mobile.service.Tickable;

final class DownloadsConnection implements ServiceConnection {
  final DownloadsFragment fragment;

  DownloadsConnection(DownloadsFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder binder)
  {
    this.fragment.playbackService = IPlaybackServiceStub.asInterface(binder);
    Log.d("DownloadsFragment", "PlaybackService has connected");
    this.fragment.connected = true;
    // Runs every queued Tickable in arrival order until poll returns null, so each action queued
    // before the connection runs once here.
    while (true)
    {
      Tickable action = (Tickable)this.fragment.pendingActions.poll();
      if (action == null)
        break;
      action.tick();
    }
  }

  @Override
  public final void onServiceDisconnected(ComponentName name)
  {
    // playbackService becomes null, so later clicks do nothing until the service reconnects.
    this.fragment.connected = false;
    Log.e("DownloadsFragment", "PlaybackService has unexpectedly disconnected");
    this.fragment.playbackService = null;
  }
}
