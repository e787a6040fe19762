/*
 * Handles the remind-me-later button: it closes the rating dialog and then sends a back press to
 * the activity. It writes no preference, so nothing here stops the dialog from appearing again.
 */
package com.elvivex.rating;

import android.app.Dialog;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Listener of remind me later button clicks.
 *
 *
 */
final class LaterClickListener implements View.OnClickListener
{
	private final Dialog dialog;
	private final SherlockFragmentActivity activity;

	LaterClickListener(final Dialog dialog, final SherlockFragmentActivity activity)
	{
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v)
	{
		dialog.dismiss();
		activity.onBackPressed();
	}
}
