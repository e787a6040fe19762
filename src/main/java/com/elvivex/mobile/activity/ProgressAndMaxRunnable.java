/*
 * Runnable posted by MainActivity_.setProgressAndMax; on the handler's thread it applies position
 * and max through the parent implementation.
 */
package com.elvivex.mobile.activity;

import android.util.Log;

final class ProgressAndMaxRunnable implements Runnable {

    final MainActivity_ activity;
    private final int position;
    private final int max;

    ProgressAndMaxRunnable(MainActivity_ activity, int position, int max) {
        this.activity = activity;
        this.position = position;
        this.max = max;
    }

    public final void run() {
        try {
            MainActivity_.callSuperSetProgressAndMax(activity, this.position, this.max);
        } catch (RuntimeException e) {
            // The exception is logged and swallowed, so it does not propagate out of the handler's
            // message loop.
            Log.e("MainActivity_", "A runtime exception was thrown while executing code in a runnable", e);
        }
    }
}
