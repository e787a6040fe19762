/*
 * Carries one playing flag to the activity when the main handler runs it. run passes the flag to
 * MainActivity_.callSuperUpdatePlayIcon, and a RuntimeException is logged under the MainActivity_
 * tag rather than escaping.
 */
package com.elvivex.mobile.activity;

import android.util.Log;

/**
 * Posted to the main handler, in the form of ProgressAndMaxRunnable.
 */
final class PlayIconRunnable implements Runnable {

    final MainActivity_ activity;
    private final boolean isPlaying;

    PlayIconRunnable(MainActivity_ activity, boolean isPlaying) {
        this.activity = activity;
        this.isPlaying = isPlaying;
    }

    public final void run() {
        try {
            MainActivity_.callSuperUpdatePlayIcon(activity, this.isPlaying);
        } catch (RuntimeException e) {
            Log.e("MainActivity_", "A runtime exception was thrown while executing code in a runnable", e);
        }
    }
}
