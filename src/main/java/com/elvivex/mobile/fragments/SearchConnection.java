/*
 * Binding callbacks for SearchFragment's playback service. On connect it stores the proxy, sets
 * serviceBound and runs every queued pending action, such as the one setup adds when it runs
 * before the connection. On disconnect it clears the flag and the proxy.
 */
package com.elvivex.mobile.fragments;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.elvivex.mobile.service.IPlaybackServiceStub;
import com.elvivex.mobile.service.Tickable;

final class SearchConnection implements ServiceConnection {
	final SearchFragment fragment;

	SearchConnection(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onServiceConnected(ComponentName name,
			IBinder binder) {
		this.fragment.playbackService = IPlaybackServiceStub.asInterface(binder);
		Log.d("SearchFragment", "PlaybackService has connected");
		fragment.serviceBound = true;
		// The proxy is stored before this drain, so a queued SearchPendingAction finds
		// playbackService set.
		while (true) {
			Tickable action = (Tickable) this.fragment.pendingActions.poll();
			if (action == null)
				break;
			action.tick();
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		fragment.serviceBound = false;
		Log.e("SearchFragment", "PlaybackService has unexpectedly disconnected");
		// With a null proxy, item clicks return early and showResults skips setPlaylist.
		fragment.playbackService = null;
	}
}
