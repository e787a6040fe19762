/*
 * Click handler that asks the activity to download the service's current track; nothing happens
 * until the service has connected.
 */
package com.elvivex.mobile.activity;

import android.view.View;

final class DownloadClickListener implements View.OnClickListener {

    final MainActivity_ activity;

    DownloadClickListener(MainActivity_ activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.downloadTrack();
    }
}
