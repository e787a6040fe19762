/*
 * Click handler for the previous-track view; forwards to the activity, which does nothing until
 * the service has connected.
 */
package com.elvivex.mobile.activity;

import android.view.View;

final class PreviousTrackClickListener implements View.OnClickListener {

    final MainActivity_ activity;

    PreviousTrackClickListener(MainActivity_ activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.playPreviousTrack();
    }
}
