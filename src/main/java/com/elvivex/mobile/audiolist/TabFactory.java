package com.elvivex.mobile.audiolist;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Gives each tab an empty content view; the pager shows the fragments.
 */
final class TabFactory implements TabHost.TabContentFactory {
    private final Context context;

    TabFactory(final Context context) {
        this.context = context;
    }

    @Override
    public final View createTabContent(final String tag) {
        View view = new View(context);
        // A zero minimum size keeps the placeholder from taking space above the pager.
        view.setMinimumWidth(0);
        view.setMinimumHeight(0);
        return view;
    }
}
