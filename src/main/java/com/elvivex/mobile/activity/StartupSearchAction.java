/*
 * Deferred startup search: when refreshed it searches the activity's subject, read at that moment,
 * in the given fragment with 1 and true.
 */
package com.elvivex.mobile.activity;

import com.elvivex.mobile.app.Refreshable;
import com.elvivex.mobile.fragments.SearchFragment;

final class StartupSearchAction implements Refreshable {

    final MainActivity activity;
    private final SearchFragment fragment;

    StartupSearchAction(MainActivity activity, SearchFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public final void refresh() {
        fragment.search(activity.subject, 1, true);
    }
}
