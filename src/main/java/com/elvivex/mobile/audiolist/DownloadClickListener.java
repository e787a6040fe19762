package com.elvivex.mobile.audiolist;

import android.view.View;

import com.elvivex.api.Audio;

/**
 * The audio is captured when the row is bound. The adapter's downloadHelper is read at click time.
 */
final class DownloadClickListener implements View.OnClickListener {
    final SearchAdapter adapter;
    private final Audio audio;

    DownloadClickListener(final SearchAdapter adapter, final Audio audio) {
        this.adapter = adapter;
        this.audio = audio;
    }

    @Override
    public final void onClick(View view) {
        adapter.downloadHelper.download(audio);
    }
}
