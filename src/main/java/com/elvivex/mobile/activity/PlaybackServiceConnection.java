/*
 * Receives the bind result for the activity. On connect it stores the service proxy, marks it
 * bound, registers the activity's listener and syncs the play icon; on an unexpected disconnect it
 * clears the reference, so the controls do nothing.
 */
package com.elvivex.mobile.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.elvivex.mobile.service.IPlaybackServiceStub;

final class PlaybackServiceConnection implements ServiceConnection {

    final MainActivity activity;

    PlaybackServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder iBinder) {
        // asInterface wraps the binder in the interface the activity calls.
        activity.playbackService = IPlaybackServiceStub.asInterface(iBinder);
        Log.d("MainActivity", "PlaybackService has connected");
        activity.serviceBound = true;
        try {
            activity.playbackService.registerListener(activity.playbackCallback);
            // Sets the icon from the current state right away instead of waiting for the next
            // state callback.
            activity.updatePlayIcon(activity.playbackService.isPlaying());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        activity.serviceBound = false;
        Log.e("MainActivity", "PlaybackService has unexpectedly disconnected");
        // Nulling this is what makes the controls and seek handling stop calling the service.
        activity.playbackService = null;
    }
}
