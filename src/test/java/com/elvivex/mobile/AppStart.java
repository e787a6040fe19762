/*
 * Launches MainActivity_ with no intent against Host's local server and waits until the first list
 * shows a track row. It then prints each tab's title and each Audio in the list adapter as artist,
 * title and duration. Nothing is asserted; the output shows what the screen displays.
 */
package com.elvivex.mobile;

import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.elvivex.api.Audio;
import com.elvivex.mobile.activity.MainActivity_;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app under Robolectric and prints what its screen shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Host host = new Host();
        MainActivity_ activity = host.launch(null).get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.audios_list)).getRefreshableView();
        // Header and footer views are counted too, so the wait needs at least one row beyond them.
        Host.waitFor(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        TabWidget tabs = ((TabHost) activity.findViewById(android.R.id.tabhost)).getTabWidget();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + ((TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title)).getText());
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Audio) {
                Audio audio = (Audio) item;
                // getFormattedDuration gives minutes and zero-padded seconds, so 200 s prints as
                // 3:20.
                System.out.println(audio.artist + " - " + audio.title + "  " + audio.getFormattedDuration());
            }
        }
        host.server.stop();
    }
}
