/*
 * Carries one buffer-progress value to the activity when the main handler runs it. run passes the
 * value to MainActivity_.callSuperSetBufferProgress, and any RuntimeException is logged instead of
 * escaping the posted task.
 */
package com.elvivex.mobile.activity;

import android.util.Log;

/**
 * Posted to the main handler, in the form of ProgressAndMaxRunnable.
 */
final class BufferProgressRunnable implements Runnable {

    final MainActivity_ activity;
    private final int bufferProgress;

    BufferProgressRunnable(MainActivity_ activity, int bufferProgress) {
        this.activity = activity;
        this.bufferProgress = bufferProgress;
    }

    public final void run() {
        try {
            MainActivity_.callSuperSetBufferProgress(activity, this.bufferProgress);
        } catch (RuntimeException e) {
            Log.e("MainActivity_", "A runtime exception was thrown while executing code in a runnable", e);
        }
    }
}
