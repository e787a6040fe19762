/*
 * Links DownloadAdapter to the playback service: on connect it stores the service interface and
 * registers the adapter's listener, and on an unexpected disconnect it clears that reference.
 */
package com.elvivex.mobile.audiolist;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.elvivex.mobile.service.IPlaybackServiceStub;

final class LocalServiceConnection implements ServiceConnection {
	final DownloadAdapter adapter;

	LocalServiceConnection(final DownloadAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public final void onServiceConnected(final ComponentName className, final IBinder service) {
		adapter.playbackService = IPlaybackServiceStub.asInterface(service);
		Log.d("LocalAudiosadapter", "PlaybackService has connected");
		try {
			// A failed registration is only logged, and the list then gets no track-change
			// updates.
			adapter.playbackService.registerListener(adapter.listener);
		} catch (final RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onServiceDisconnected(final ComponentName className) {
		Log.e("LocalAudiosadapter", "PlaybackService has unexpectedly disconnected");
		// With the reference cleared, unbindPlaybackService skips unregistering.
		adapter.playbackService = null;
	}
}
