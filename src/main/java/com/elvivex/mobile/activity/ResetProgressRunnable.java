/*
 * Carries the Audio given at construction to the activity when the main handler runs it. run hands
 * that reference to MainActivity_.callSuperResetProgress, and a RuntimeException is logged rather
 * than thrown out of run.
 */
package com.elvivex.mobile.activity;

import android.util.Log;

import com.elvivex.api.Audio;

/**
 * Posted to the main handler, in the form of ProgressAndMaxRunnable.
 */
final class ResetProgressRunnable implements Runnable {

    final MainActivity_ activity;
    private final Audio audio;

    ResetProgressRunnable(MainActivity_ activity, Audio audio) {
        this.activity = activity;
        this.audio = audio;
    }

    public final void run() {
        try {
            MainActivity_.callSuperResetProgress(activity, this.audio);
        } catch (RuntimeException e) {
            Log.e("MainActivity_", "A runtime exception was thrown while executing code in a runnable", e);
        }
    }
}
