/*
 * Plain stand-in for Google Analytics' EasyTracker, an outside service that is not served here:
 * the activity's start and stop are accepted and nothing is sent.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;

public final class EasyTracker {
    private static final EasyTracker instance = new EasyTracker();

    public static EasyTracker getInstance() {
        return instance;
    }

    public void activityStart(Activity activity) {
    }

    public void activityStop(Activity activity) {
    }
}
