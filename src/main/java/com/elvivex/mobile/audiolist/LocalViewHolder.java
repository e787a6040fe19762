/*
 * Caches the text views of one DownloadAdapter row so getView does not look them up again when the
 * row is reused.
 */
package com.elvivex.mobile.audiolist;

import org.holoeverywhere.widget.TextView;

final class LocalViewHolder {
	final DownloadAdapter adapter;
	TextView artistView;
	TextView lengthView;
	TextView nameView;
	TextView durationView;
	TextView bitrateView;

	LocalViewHolder(final DownloadAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
