/*
 * Receives playback service callbacks for DownloadAdapter and reacts only to track changes, which
 * mark the new track as playing and redraw the list; buffering, progress and state updates are
 * ignored.
 */
package com.elvivex.mobile.audiolist;

import com.elvivex.api.Audio;
import com.elvivex.mobile.service.IPlaybackServiceListenerStub;

final class LocalPlaybackListener extends IPlaybackServiceListenerStub {
	final DownloadAdapter adapter;

	LocalPlaybackListener(final DownloadAdapter adapter) {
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
