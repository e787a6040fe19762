/*
 * Builds and shows the rating prompt in code: a vertical layout holding a message and three
 * buttons. Each button's listener receives the same dialog and activity so it can dismiss the
 * dialog. Only the no-thanks listener gets the preferences editor, so only that choice can persist
 * anything.
 */
package com.elvivex.rating;

import android.app.Dialog;
import android.content.SharedPreferences;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import org.holoeverywhere.widget.Button;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;

/**
 * Class that creates the dialog asking the user to rate our app.
 *
 */
public final class RateDialog
{
	public static void showRateDialog(final SherlockFragmentActivity activity, final SharedPreferences.Editor editor)
	{
		final Dialog dialog = new Dialog(activity);
		dialog.setTitle("Rate ElviVex");
		LinearLayout ll = new LinearLayout(activity);
		ll.setOrientation(LinearLayout.VERTICAL);

		TextView tv = new TextView(activity);
		tv.setText("If you enjoy using ElviVex, please take a moment to rate it. Thanks for your support!");
		// setWidth takes pixels, so the text is 240 physical pixels wide whatever the screen
		// density.
		tv.setWidth(240);
		tv.setPadding(4, 0, 4, 10);
		ll.addView(tv);

		Button b1 = new Button(activity);
		b1.setText("Rate ElviVex");
		b1.setOnClickListener(new RateClickListener(activity, dialog));
		ll.addView(b1);

		Button b2 = new Button(activity);
		b2.setText("Remind me later");
		b2.setOnClickListener(new LaterClickListener(dialog, activity));
		ll.addView(b2);

		Button b3 = new Button(activity);
		b3.setText("No, thanks");
		b3.setOnClickListener(new NoThanksClickListener(editor, dialog, activity));
		ll.addView(b3);

		dialog.setContentView(ll);
		dialog.show();
	}
}
