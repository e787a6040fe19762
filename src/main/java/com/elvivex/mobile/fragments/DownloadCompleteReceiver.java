/*
 * Broadcast receiver that asks the owning DownloadsFragment's adapter to refresh on each delivered
 * intent; DownloadsFragment registers it for download-complete broadcasts.
 */
package com.elvivex.mobile.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DownloadCompleteReceiver extends BroadcastReceiver {
	final DownloadsFragment fragment;

	DownloadCompleteReceiver(DownloadsFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		 fragment.downloadAdapter.refresh();
	}
}
