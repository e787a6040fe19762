/*
 * Runs the same search as the search button when Enter goes down in the query field. Under two
 * trimmed characters shows a toast; otherwise the search tab is selected and its fragment searches
 * the untrimmed text with 1 and true. The keyboard is hidden either way.
 */
package com.elvivex.mobile.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.elvivex.mobile.fragments.SearchFragment;

import org.holoeverywhere.widget.Toast;

final class SearchKeyListener implements View.OnKeyListener {

    final MainActivity activity;
    private final EditText queryField;

    SearchKeyListener(MainActivity activity, EditText queryField) {
        this.activity = activity;
        this.queryField = queryField;
    }

    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the down action of Enter acts, so one press searches once instead of again on key
        // up.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                (keyCode == KeyEvent.KEYCODE_ENTER)) {
            String query = queryField.getText().toString();
            if (query.trim().length() < 2)
                Toast.makeText(activity, "query is too short", Toast.LENGTH_LONG).show();
            else {
                activity.tabHost.setCurrentTab(0);
                SearchFragment fragment = (SearchFragment) activity.tabAdapter.getItem(0);
                fragment.search(query, 1, true);
            }

            InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(queryField.getWindowToken(), 0);
        }
        // Returning false leaves every key, Enter included, to the field's default handling.
        return false;
    }
}
