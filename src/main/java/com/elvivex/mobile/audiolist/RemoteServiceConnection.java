/*
 * Connects SearchAdapter to the playback service. On connect it stores the service interface and
 * registers the adapter's listener, and it clears the reference when the service disconnects
 * unexpectedly.
 */
package com.elvivex.mobile.audiolist;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.elvivex.mobile.service.IPlaybackServiceStub;

final class RemoteServiceConnection implements ServiceConnection {
    final SearchAdapter adapter;

    RemoteServiceConnection(final SearchAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public final void onServiceConnected(final ComponentName className, final IBinder service) {
        adapter.playbackService = IPlaybackServiceStub.asInterface(service);
        Log.d("RemoteAudiosAdapter", "PlaybackService has connected");
        try {
            // A failed registration is only logged, so the search list then gets no track-change
            // updates.
            adapter.playbackService.registerListener(adapter.listener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onServiceDisconnected(final ComponentName className) {
        Log.e("RemoteAudiosAdapter", "PlaybackService has unexpectedly disconnected");
        // With the reference cleared, unbindPlaybackService skips unregistering the listener.
        adapter.playbackService = null;
    }
}
