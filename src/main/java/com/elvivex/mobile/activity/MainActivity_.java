/*
 * Subclass that wires MainActivity to its layout and runs the view updates on the main thread.
 * onCreate first runs init_ (intent extras, download helper, service bind), restores retainedMap,
 * then calls the parent onCreate, whose setContentView lands in the overrides here and so in
 * initViews. The four progress and icon methods post runnables to a Handler, and those runnables
 * reach the parent implementations through the static callSuper helpers, so service callbacks from
 * another thread touch views only on the handler's thread. Across configuration changes the
 * parent's retained object and the map travel together in RetainedState.
 */
package com.elvivex.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.elvivex.api.Audio;
import com.elvivex.mobile.R;
import com.elvivex.mobile.app.Refreshable;
import com.elvivex.mobile.audiolist.FragmentTabAdapter;
import com.elvivex.mobile.fragments.AudiosFragment;
import com.elvivex.mobile.fragments.SearchFragment;
import com.elvivex.mobile.fragments.SearchScreen;
import com.elvivex.rating.ContextDownloadHelper;

import org.holoeverywhere.widget.SeekBar;

public final class MainActivity_
        extends MainActivity {


    /**
     * Created while the activity is constructed, so it posts to that thread's looper, which is the
     * main thread for an activity.
     */
    private Handler handler = new Handler();

    public MainActivity_() {
    }

    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    // Let the posted runnables reach the superclass implementations.
    static void callSuperSetBufferProgress(MainActivity_ activity, int bufferProgress) {
        activity.superSetBufferProgress(bufferProgress);
    }

    static void callSuperSetProgressAndMax(MainActivity_ activity, int position, int max) {
        activity.superSetProgressAndMax(position, max);
    }

    static void callSuperResetProgress(MainActivity_ activity, Audio audio) {
        activity.superResetProgress(audio);
    }

    static void callSuperUpdatePlayIcon(MainActivity_ activity, boolean isPlaying) {
        activity.superUpdatePlayIcon(isPlaying);
    }

    /**
     * Runs before super.onCreate, so the extras and downloadHelper are ready before setContentView
     * triggers initViews.
     */
    private void init_(Bundle savedInstanceState) {
        readIntentExtras();
        downloadHelper = ContextDownloadHelper.getInstance(this);
        bindPlaybackService();
    }

    /**
     * Each click listener is attached only when its view exists in the inflated layout.
     */
    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.pager);
        adsBlock = (LinearLayout) findViewById(R.id.ads_block);
        playPauseButton = (ImageView) findViewById(R.id.play_pause_track);
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        trackProgress = (SeekBar) findViewById(R.id.track_progress);
        {
            View view = findViewById(R.id.next_track);
            if (view != null) {
                view.setOnClickListener(new NextTrackClickListener(this));
            }
        }
        {
            View view = findViewById(R.id.download_track);
            if (view != null) {
                view.setOnClickListener(new DownloadClickListener(this));
            }
        }
        {
            View view = findViewById(R.id.play_pause_track);
            if (view != null) {
                view.setOnClickListener(new PlayPauseClickListener(this));
            }
        }
        {
            View view = findViewById(R.id.prev_track);
            if (view != null) {
                view.setOnClickListener(new PreviousTrackClickListener(this));
            }
        }

        ((ContextDownloadHelper) downloadHelper).checkContext();
        setSupportProgressBarIndeterminateVisibility(false);
        // A TabHost found by id needs setup before tabs can be added.
        tabHost.setup();
        tabAdapter = new FragmentTabAdapter(this, tabHost, viewPager);
        // Search is added first, so it is index 0; the search listeners and the startup search all
        // cast getItem(0) to SearchFragment.
        tabAdapter.addTab(tabHost.newTabSpec("search").setIndicator("Search"), SearchScreen.class);
        tabAdapter.addTab(tabHost.newTabSpec("downloads").setIndicator("Downloads"), AudiosFragment.class);
        trackProgress.setOnSeekBarChangeListener(seekListener);

        //preparing activity based on intent content
        if (subject != null) {
            SearchFragment fragment = (SearchFragment) tabAdapter.getItem(0);
            Refreshable refreshable = new StartupSearchAction(this, fragment);
            // If the fragment is ready the search runs now; otherwise the action is parked in
            // fragment.refreshable.
            if (fragment.initialized) {
                refreshable.refresh();
            } else {
                fragment.refreshable = refreshable;
            }
        }
    }

    /**
     * A key that is absent leaves its field unchanged, so after setIntent an older value survives;
     * a value that is not a String is logged and also leaves the field as it was.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(Intent.EXTRA_TEXT)) {
                try {
                    this.sharedText = (String) extras.get(Intent.EXTRA_TEXT);
                } catch (ClassCastException e) {
                    Log.e("MainActivity_", "Could not cast extra to expected type, "
                            + "the field is left to its default value", e);
                }
            }
            if (extras.containsKey(Intent.EXTRA_SUBJECT)) {
                try {
                    this.subject = (String) extras.get(Intent.EXTRA_SUBJECT);
                } catch (ClassCastException e) {
                    Log.e("MainActivity_", "Could not cast extra to expected type, "
                            + "the field is left to its default value", e);
                }
            }
        }
    }

    @Override
    public final void setBufferProgress(final int bufferProgress) {
        // Posts run in call order on the handler's thread, so updates arrive in the order the
        // service sent them.
        handler.post(new BufferProgressRunnable(this, bufferProgress));
    }

    @Override
    public final void setProgressAndMax(final int position, final int max) {
        handler.post(new ProgressAndMaxRunnable(this, position, max));
    }

    @Override
    public final void resetProgress(final Audio audio) {
        handler.post(new ResetProgressRunnable(this, audio));
    }

    @Override
    public final void updatePlayIcon(final boolean isPlaying) {
        handler.post(new PlayIconRunnable(this, isPlaying));
    }

    @Override
    public final Object getLastCustomNonConfigurationInstance() {
        RetainedState retainedState = (RetainedState) super.getLastCustomNonConfigurationInstance();
        // Unwraps RetainedState so callers see only the parent's own retained object.
        return retainedState == null ? null : retainedState.superState;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        // Reads the wrapper directly through super to reach the map; without retained state,
        // retainedMap keeps its fresh empty HashMap.
        RetainedState retainedState = (RetainedState) super.getLastCustomNonConfigurationInstance();
        if (retainedState != null) {
            this.retainedMap = retainedState.audioMap;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        int regulatedSdkVersion;
        // A release string starting with 1.5 counts as CUPCAKE; on anything before ECLAIR a short
        // Back press with no repeats calls onBackPressed here, and the key still goes on to
        // MainActivity.onKeyDown.
        if (Build.VERSION.RELEASE.startsWith("1.5")) {
            regulatedSdkVersion = Build.VERSION_CODES.CUPCAKE;
        } else {
            regulatedSdkVersion = Build.VERSION.SDK_INT;
        }
        if (regulatedSdkVersion < Build.VERSION_CODES.ECLAIR) {
            boolean keyBackCorrectShortPress =
                    keyCode == KeyEvent.KEYCODE_BACK
                            && event.getRepeatCount() == 0;
            if (keyBackCorrectShortPress) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final Object onRetainCustomNonConfigurationInstance() {
        // Wraps the parent's object together with the map; the getter above and onCreate unwrap
        // it.
        return new RetainedState(super.onRetainCustomNonConfigurationInstance(), this.retainedMap);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload runs initViews after the layout is set, so views and
        // listeners are looked up again on every call.
        initViews();
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        initViews();
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initViews();
    }

    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps subject and sharedText in step with the newest intent.
        readIntentExtras();
    }

    private void superSetBufferProgress(int bufferProgress) {
        // Private bridge to the parent method, reached from the posted runnables through the
        // static callSuper helpers.
        super.setBufferProgress(bufferProgress);
    }

    private void superSetProgressAndMax(int position, int max) {
        super.setProgressAndMax(position, max);
    }

    private void superResetProgress(Audio audio) {
        super.resetProgress(audio);
    }

    private void superUpdatePlayIcon(boolean isPlaying) {
        super.updatePlayIcon(isPlaying);
    }
}
