/*
 * Main screen that binds to the playback service, drives its controls and shows its progress.
 * PlaybackServiceConnection fills playbackService once the bind completes and registers
 * ActivityPlaybackListener, whose callbacks land in the progress and icon methods here; the
 * control methods call the service only while that reference is non-null. The views are assigned
 * by MainActivity_ when setContentView runs, and downloadHelper in its init_ before this onCreate.
 * onCreateOptionsMenu builds the search action view and a settings submenu of outgoing intents,
 * and the Back key may pass through a rating prompt.
 */
package com.elvivex.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.actionbarsherlock.view.Window;
import com.google.analytics.tracking.android.EasyTracker;
import com.elvivex.api.Audio;
import com.elvivex.mobile.R;
import com.elvivex.mobile.audiolist.FragmentTabAdapter;
import com.elvivex.mobile.service.IPlaybackService;
import com.elvivex.mobile.service.IPlaybackServiceListener;
import com.elvivex.mobile.service.PlaybackService;
import com.elvivex.rating.DownloadHelper;
import com.elvivex.rating.RateDialog;
import com.startup.helper.StartupHelper;

import java.util.HashMap;
import java.util.Map;

import org.holoeverywhere.widget.SeekBar;

public class MainActivity extends SherlockFragmentActivity {
    /**
     * Filled from the launching intent's EXTRA_SUBJECT and EXTRA_TEXT by MainActivity_; a non-null
     * subject starts a search once the views are wired.
     */
    String subject;
    String sharedText;

    TabHost tabHost;
    ViewPager viewPager;

    ImageView playPauseButton;
    SeekBar trackProgress;

    LinearLayout adsBlock;

    FragmentTabAdapter tabAdapter;

    /**
     * Stays null until the service connects and again after an unexpected disconnect; the playback
     * controls do nothing meanwhile.
     */
    protected IPlaybackService playbackService = null;
    /**
     * Set true and false by PlaybackServiceConnection as the service connects and disconnects.
     */
    boolean serviceBound = false;
    private boolean bindRequested = false;

    /**
     * Carried across configuration changes inside RetainedState by MainActivity_.
     */
    Map retainedMap = new HashMap();

    private ServiceConnection serviceConnection = new PlaybackServiceConnection(this);
    /**
     * Kept in a field so onDestroy unregisters the very instance that onServiceConnected
     * registered.
     */
    IPlaybackServiceListener playbackCallback = new ActivityPlaybackListener(this);

    DownloadHelper downloadHelper;

    SeekBar.OnSeekBarChangeListener seekListener = new ProgressChangeListener(this);

    final void bindPlaybackService() {
        // The action string is PlaybackService's class name; BIND_AUTO_CREATE creates the service
        // while this binding exists, and the connection arrives later through serviceConnection.
        Intent service = new Intent(PlaybackService.class.getName());
        bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
        bindRequested = true;
    }

    void setBufferProgress(int bufferProgress) {
        int max = trackProgress.getMax();
        // bufferProgress is a percentage of the bar: max 250 at 40 gives 250 * 40 / 100 = 100.
        // Multiplying before dividing keeps precision, and the int product overflows once max
        // exceeds about 21.4 million at 100.
        trackProgress.setSecondaryProgress(max * bufferProgress / 100);
    }

    void setProgressAndMax(int position, int max) {
        // Max is set first so the new position is not clamped against the previous track's max.
        trackProgress.setMax(max);
        trackProgress.setProgress(position);
    }

    void resetProgress(Audio audio) {
        trackProgress.setSecondaryProgress(0);
        // Clears both bars for a new track; the max stays until the next progress update.
        trackProgress.setProgress(0);
    }

    void updatePlayIcon(boolean isPlaying) {
        if (isPlaying) {
            playPauseButton.setBackgroundResource(R.drawable.pause_btn);
        } else {
            playPauseButton.setBackgroundResource(R.drawable.play_btn);
        }
    }

    /**
     * Does nothing until the service has connected.
     */
    final void togglePlayPause() {
        if (playbackService == null) return;
        try {
            // Asks the service for its current state on each tap instead of tracking it here; the
            // icon changes later through the state callback.
            if (playbackService.isPlaying())
                playbackService.pause();
            else
                playbackService.play();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    final void playNextTrack() {
        if (playbackService == null) return;
        try {
            playbackService.next();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    final void playPreviousTrack() {
        if (playbackService == null) return;
        try {
            playbackService.previous();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    final void downloadTrack() {
        if (playbackService == null) return;
        try {
            // Downloads whatever audio the service reports as current at the moment of the tap.
            downloadHelper.download(playbackService.getCurrentAudio());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; initViews later hides this indeterminate indicator.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_main);
        new StartupHelper(this).configure().start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //action bar search view creation
        MenuItem searchItem = menu.add(0, 1, 1, "Search");
        searchItem.setIcon(R.drawable.ic_action_search);
        // The item shows as an icon and expands into the search field below when tapped.
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        View customNav = LayoutInflater.from(this).inflate(R.layout.collapsible_edittext, null); // layout which contains the search field
        customNav.setLayoutParams(layout);
        EditText searchText = (EditText) customNav.findViewById(R.id.search);
        ImageButton searchButton = (ImageButton) customNav.findViewById(R.id.search_btn);
        // The button and the Enter key both lead to the same search on the first tab.
        searchButton.setOnClickListener(new SearchClickListener(this, searchText));
        searchText.setOnKeyListener(new SearchKeyListener(this, searchText));
        searchItem.setActionView(customNav);

        //action bar settings submenu
        SubMenu settingsMenu = menu.addSubMenu(0, 2, 2, "Settings");
        settingsMenu.getItem().setIcon(R.drawable.ic_action_settings);
        settingsMenu.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        Resources res = this.getApplicationContext().getResources();
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.elvivex.mobile"));
        // The same market intent serves both the rate and the update items.
        settingsMenu.add(res.getString(R.string.rate_app)).setIntent(marketIntent);

        settingsMenu.add(res.getString(R.string.check_for_update)).setIntent(marketIntent);
        Intent fbIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/ExampleMusicApp"));
        settingsMenu.add("Like").setIntent(fbIntent);
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://music-app.example/"));
        settingsMenu.add("Website").setIntent(webIntent);
        // Plain-text share carrying the share_text string; the system offers the receiving apps.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, res.getString(R.string.share_text));
        settingsMenu.add("Share").setIntent(sendIntent);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unregisters only while connected; unbindService still runs, matching the bind
            // requested at creation.
            if (playbackService != null) playbackService.unregisterListener(playbackCallback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        unbindService(serviceConnection);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {    //Rate
            final SharedPreferences prefs = getSharedPreferences("apprater", MODE_PRIVATE);
            if (!prefs.getBoolean("dontshowagain", false)) {
                SharedPreferences.Editor editor = prefs.edit();

                // Incremented on each Back press that reaches this branch; the decision below
                // never reads it.
                long launch_count = prefs.getLong("launch_count", 0) + 1;
                editor.putLong("launch_count", launch_count);

                long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
                if (date_firstLaunch == 0) {
                    date_firstLaunch = System.currentTimeMillis();
                    editor.putLong("date_firstlaunch", date_firstLaunch);
                } else if (System.currentTimeMillis() - date_firstLaunch > 24 * 60 * 60 * 1000) {
                    editor.putLong("date_firstlaunch", 0L);
                    date_firstLaunch = 0L;
                }

                // First press: the time is stored as now, now is less than now plus a day, so the
                // app goes back. A press more than a day later resets the time to 0, now is at
                // least 86,400,000, and the dialog shows.
                if (System.currentTimeMillis() >= date_firstLaunch + 24 * 60 * 60 * 1000) {
                    RateDialog.showRateDialog(this, editor);
                } else {
                    onBackPressed();
                }
                // Committed after showRateDialog has received the editor, so any value it puts
                // before returning is saved along with these.
                editor.commit();
            } else {
                onBackPressed();
            }
        } else
            return super.onKeyDown(keyCode, event);
        // Reached only for Back, which this method has already handled.
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // In MainActivity_ this also rereads the extras; no new search is started here.
        setIntent(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with activityStop in onStop so the tracker sees when this screen is visible.
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }
}
