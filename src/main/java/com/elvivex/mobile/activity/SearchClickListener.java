/*
 * Search button handler. A query whose trimmed length is under two characters shows a toast;
 * otherwise the search tab is selected and the first tab's SearchFragment searches the untrimmed
 * text with 1 and true. The keyboard is hidden in either case.
 */
package com.elvivex.mobile.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.elvivex.mobile.fragments.SearchFragment;

import org.holoeverywhere.widget.Toast;

final class SearchClickListener implements View.OnClickListener {

    final MainActivity activity;
    private final EditText queryField;

    SearchClickListener(MainActivity activity, EditText queryField) {
        this.activity = activity;
        this.queryField = queryField;
    }

    public final void onClick(View v) {
        String query = queryField.getText().toString();
        // Trimming only guards the length: " a" becomes "a", length 1, and is rejected, while "ab"
        // is accepted.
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
}
