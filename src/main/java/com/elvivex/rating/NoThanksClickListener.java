/*
 * Handles the no-thanks button: it records the dontshowagain flag through the supplied editor,
 * then closes the dialog and sends a back press to the activity.
 */
package com.elvivex.rating;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Listener of no thanks button clicks.
 *
 *
 */
final class NoThanksClickListener implements View.OnClickListener
{
	private final SharedPreferences.Editor editor;
	private final Dialog dialog;
	private final SherlockFragmentActivity activity;

	NoThanksClickListener(final SharedPreferences.Editor editor, final Dialog dialog, final SherlockFragmentActivity activity)
	{
		super();
		this.editor = editor;
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v)
	{
		// A null editor is allowed; the dialog still closes, but the flag is not stored.
		if (editor != null)
		{
			editor.putBoolean("dontshowagain", true);
			editor.commit();
		}

		dialog.dismiss();
		activity.onBackPressed();
	}
}
