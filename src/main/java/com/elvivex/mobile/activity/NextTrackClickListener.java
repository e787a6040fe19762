package com.elvivex.mobile.activity;

import android.view.View;

/**
 * Forwards to the service; does nothing until the service has connected.
 */
final class NextTrackClickListener implements View.OnClickListener {

    final MainActivity_ activity;

    NextTrackClickListener(MainActivity_ activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.playNextTrack();
    }
}
