package com.elvivex.rating;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Listener of rate button clicks: opens the app's store page and closes the dialog.
 */
final class RateClickListener implements View.OnClickListener
{
	private final SherlockFragmentActivity activity;
	private final Dialog dialog;

	RateClickListener(final SherlockFragmentActivity activity, final Dialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v)
	{
		// Uses the running package name, so the store link follows whatever id the app is
		// installed under.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
		// Dismissed after the store activity is started, so the dialog does not stay over the
		// screen on return.
		dialog.dismiss();
	}
}
