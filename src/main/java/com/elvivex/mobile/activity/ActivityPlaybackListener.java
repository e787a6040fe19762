/*
 * Receives the playback service's listener callbacks and turns each into a view update on the
 * activity: buffering and position go to the seek bar, a new track resets it, and state names set
 * the play/pause icon. When the activity is a MainActivity_, its overrides post these updates to
 * its handler.
 */
package com.elvivex.mobile.activity;

import com.elvivex.api.Audio;
import com.elvivex.mobile.service.IPlaybackServiceListenerStub;
import com.elvivex.mobile.service.PlaybackState;

final class ActivityPlaybackListener extends IPlaybackServiceListenerStub {

    final MainActivity activity;

    ActivityPlaybackListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBufferingUpdate(int bufferProgress) {
        activity.setBufferProgress(bufferProgress);
    }

    @Override
    public final void onProgress(int position, int duration) {
        activity.setProgressAndMax(position, duration);
    }

    @Override
    public final void onAudioChanged(Audio audio) {
        activity.resetProgress(audio);
    }

    @Override
    public final void onStateChanged(String playbackState) {
        // Enum valueOf throws IllegalArgumentException for a name that matches no constant; any
        // state other than the four below leaves the icon as it is.
        PlaybackState s = PlaybackState.valueOf(playbackState);
        switch (s) {
            case PLAY:
            case BUFFERING:
                activity.updatePlayIcon(true);
                break;
            case STOP:
            case PAUSE:
                activity.updatePlayIcon(false);
        }
    }
}
