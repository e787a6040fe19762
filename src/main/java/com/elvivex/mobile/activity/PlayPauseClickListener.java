/*
 * Click handler for the play/pause view; asks the activity to toggle based on the service's
 * current state, once connected.
 */
package com.elvivex.mobile.activity;

import android.view.View;

final class PlayPauseClickListener implements View.OnClickListener {

    final MainActivity_ activity;

    PlayPauseClickListener(MainActivity_ activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.togglePlayPause();
    }
}
