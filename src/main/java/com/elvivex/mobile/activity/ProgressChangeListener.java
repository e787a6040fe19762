package com.elvivex.mobile.activity;

import android.os.RemoteException;

import org.holoeverywhere.widget.SeekBar;

/**
 * Seeks the service only for user drags. Remote audio cannot seek past the buffered part, which
 * the secondary progress tracks.
 */
final class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener {

    final MainActivity activity;

    ProgressChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void onProgressChanged(SeekBar seekBar, int position, boolean fromUser) {
        if (fromUser && activity.playbackService != null) {
            try {
                // if the buffer is unfilled and the position requested is further down than the buffer,
                // jump to the last buffered position
                if (activity.playbackService.getCurrentAudio().isLocal()
                        || seekBar.getSecondaryProgress() >= position)
                    activity.playbackService.seekTo(position);
                else {
                    // One below the buffered mark, or the start while nothing is buffered.
                    int better = Math.max(0, seekBar.getSecondaryProgress() - 1);
                    activity.playbackService.seekTo(better);
                    // This programmatic setProgress re-enters onProgressChanged with fromUser set
                    // to false, so it does not seek again.
                    seekBar.setProgress(better);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
