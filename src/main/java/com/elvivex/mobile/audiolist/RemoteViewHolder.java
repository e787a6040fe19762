/*
 * Caches the views of one SearchAdapter row, including its download button, so recycled rows skip
 * the view lookups.
 */
package com.elvivex.mobile.audiolist;

import android.widget.ImageButton;

import org.holoeverywhere.widget.TextView;

final class RemoteViewHolder {
    final SearchAdapter adapter;
    TextView artistView;
    TextView lengthView;
    TextView nameView;
    TextView durationView;
    TextView bitrateView;
    ImageButton downloadButton;

    RemoteViewHolder(final SearchAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
