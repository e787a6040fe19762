/*
 * Receives playback service callbacks for SearchAdapter. A track change marks that track as
 * playing, which moves the download button to its row and redraws the list, while buffering,
 * progress and state callbacks do nothing.
 */
package com.elvivex.mobile.audiolist;

import com.elvivex.api.Audio;
import com.elvivex.mobile.service.IPlaybackServiceListenerStub;

final class RemotePlaybackListener extends IPlaybackServiceListenerStub {
    final SearchAdapter adapter;

    RemotePlaybackListener(final SearchAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public final void onBufferingUpdate(final int percent) {
    }

    @Override
    public final void onProgress(final int position, final int duration) {
    }

    @Override
    public final void onAudioChanged(final Audio audio) {
        adapter.setPlayingAudio(audio);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onStateChanged(final String state) {
    }
}
