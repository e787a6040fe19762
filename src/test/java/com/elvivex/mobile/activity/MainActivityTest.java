/*
 * Drives MainActivity_ under Robolectric against Host's local API server and an in-process
 * PlaybackService, checking what a user sees and triggers. The covered areas are the day list and
 * its paging, search, errors, playback controls and notification, seeking, a lost service
 * connection, shared text, the settings menu, the rate dialog on back, recreation, and downloads.
 * Replies and service callbacks arrive through the main looper, so the tests pump it with idle or
 * Host.waitFor after each action. The helpers reach the first tab's list and its SearchAdapter,
 * fake touch, key and menu input, and read toasts and icons.
 */
package com.elvivex.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.activeandroid.query.Select;
import com.elvivex.api.Audio;
import com.elvivex.db.DBAudio;
import com.elvivex.mobile.Host;
import com.elvivex.mobile.R;
import com.elvivex.mobile.audiolist.SearchAdapter;
import com.elvivex.mobile.service.IPlaybackServiceStub;
import com.elvivex.rating.ContextDownloadHelper;
import com.elvivex.rating.DownloadHelper;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Host host;
    private ActivityController<MainActivity_> controller;
    private MainActivity_ activity;
    private MediaPlayer player;

    @Before
    public void setUp() throws Exception {
        // Registered before new Host() because Host creates PlaybackService, whose onCreate builds
        // its MediaPlayer; registered later, player would stay null.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = mediaPlayer);
        host = new Host();
    }

    @After
    public void tearDown() {
        host.server.stop();
    }

    /**
     * Only a plain launch waits for the 100-row first page of the day list. A launch with an
     * intent may show another list, so those tests wait on their own.
     */
    private void start(Intent intent) throws Exception {
        controller = host.launch(intent);
        activity = controller.get();
        if (intent == null) {
            Host.waitFor(() -> rows().size() == 100);
        }
    }

    private ListView list(int tab) {
        // Goes through the pager adapter's fragment, so a tab that is not showing can be reached
        // too.
        return ((PullToRefreshListView) activity.tabAdapter.getItem(tab).getView().findViewById(R.id.audios_list)).getRefreshableView();
    }

    private PullToRefreshListView pullList() {
        return (PullToRefreshListView) activity.tabAdapter.getItem(0).getView().findViewById(R.id.audios_list);
    }

    private SearchAdapter adapter() {
        // The ListView wraps SearchAdapter in a HeaderViewListAdapter for its header and footer
        // views; this unwraps it.
        return (SearchAdapter) ((HeaderViewListAdapter) pullList().getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    private List<Audio> rows() {
        return adapter().getAudios();
    }

    private void pull() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        PullToRefreshListView view = pullList();
        // Presses near the top and drags down to y 1000 in 20 px moves, a pull long enough that
        // the list refreshes and, as the tests expect, appends the next page.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 20; y <= 1000; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 1000, 0));
    }

    private void tapRow(int row) {
        ListView list = pullList().getRefreshableView();
        // Positions in performItemClick count header views, so the header count is added to the
        // data index.
        list.performItemClick(null, list.getHeaderViewsCount() + row, row);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    private MenuBuilder menu() {
        MenuBuilder menu = new MenuBuilder(activity);
        // Fills a fresh MenuBuilder through onCreatePanelMenu; item 1 carries the search action
        // view and item 2 the settings submenu.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        return menu;
    }

    private EditText searchField() {
        return (EditText) menu().findItem(1).getActionView().findViewById(R.id.search);
    }

    private void searchWithButton(String query) {
        EditText field = searchField();
        field.setText(query);
        ((View) field.getParent()).findViewById(R.id.search_btn).performClick();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private int icon() {
        // Returns the drawable resource the play/pause background was made from, for comparison
        // against R.drawable ids.
        return shadowOf(activity.playPauseButton.getBackground()).getCreatedFromResId();
    }

    @Test
    public void startShowsTabsAndFirstPageOfTheDayList() throws Exception {
        start(null);
        // The first page holds aids 100000 through 100099 in order.
        assertEquals("100000", rows().get(0).aid);
        assertEquals("100099", rows().get(99).aid);
        assertEquals(2, activity.tabHost.getTabWidget().getTabCount());
        // Tab host and pager follow each other in both directions.
        activity.tabHost.setCurrentTab(1);
        assertEquals(1, activity.viewPager.getCurrentItem());
        activity.viewPager.setCurrentItem(0);
        assertEquals(0, activity.tabHost.getCurrentTab());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(activity.getPackageName());
        assertEquals(MainActivity_.class.getName(), activity.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
        assertTrue(activity.getActionBar().isShowing());
        // The loaded rows are also the service's playlist.
        assertEquals(rows(), activity.playbackService.getPlaylist());
    }

    @Test
    public void startShowsTheServicePlaylistWhenItHasOne() throws Exception {
        List<Audio> playlist = List.of(new Audio("7", "A", "B", 60, 128, 1000, "http://x/7.mp3"));
        // The playlist is set before launch, through the same binder the activity will bind to;
        // with a non-null intent, start does not wait for the day list.
        IPlaybackServiceStub.asInterface(host.service.get().onBind(null)).setPlaylist(playlist);
        start(new Intent());
        ListView list = pullList().getRefreshableView();
        // Exactly one data row means the service's playlist is shown instead of the day list.
        Host.waitFor(() -> list.getCount() == list.getHeaderViewsCount() + 1 + list.getFooterViewsCount());
        assertEquals("7", rows().get(0).aid);
    }

    @Test
    public void searchButtonAndEnterReplaceTheListWithTheFirstPage() throws Exception {
        start(null);
        searchWithButton("paper lanterns");
        // This query matches 13 tracks, all on the first page.
        Host.waitFor(() -> rows().size() == 13);
        assertEquals("The Paper Lanterns", rows().get(12).artist);

        EditText field = searchField();
        field.setText("live");
        // Pressing Enter in the field searches just as the button does.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Host.waitFor(() -> rows().size() == 100);
        assertTrue(rows().get(99).title.endsWith("(Live)"));
    }

    @Test
    public void tooShortQueryIsRefused() throws Exception {
        start(null);
        // A single letter is refused even with spaces around it, and no request replaces the day
        // list.
        searchWithButton(" a ");
        assertEquals("query is too short", toast());
        EditText field = searchField();
        field.setText("b");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Each refused attempt shows its own toast, two in all.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("query is too short", toast());
        assertEquals("100000", rows().get(0).aid);
    }

    @Test
    public void pullingAppendsTheNextPageOfTheDayListAndOfTheQuery() throws Exception {
        start(null);
        pull();
        // The pull appends page 2, giving 200 rows, the last with aid 100199.
        Host.waitFor(() -> rows().size() == 200);
        assertEquals("100199", rows().get(199).aid);

        searchWithButton("live");
        // The day list already has 100 rows and would pass the size check alone; the row-1 check
        // shows the query's first page has replaced it.
        Host.waitFor(() -> rows().size() == 100 && rows().get(1).aid.equals("100002"));
        pull();
        // The query's second page adds 25 rows to the 100.
        Host.waitFor(() -> rows().size() == 125);
    }

    @Test
    public void serverDownGivesAnErrorToast() throws Exception {
        start(null);
        // With the server stopped after the first page, the search gives a connection-lost toast
        // and the list keeps its 100 rows.
        host.server.stop();
        searchWithButton("live");
        Host.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("ERROR: E_SERVER_CONNECTION_LOST", toast());
        assertEquals(100, rows().size());
    }

    @Test
    public void tappingARowPlaysItAndMarksIt() throws Exception {
        start(null);
        tapRow(2);
        assertEquals(R.drawable.pause_btn, icon());
        assertTrue(player.isPlaying());
        assertEquals("100002", activity.playbackService.getCurrentAudio().aid);
        View row = adapter().getView(2, null, pullList().getRefreshableView());
        // Only the playing row gets playingTrackBg and a visible download button; row 3 keeps its
        // button hidden.
        assertEquals(activity.getResources().getColor(R.color.playingTrackBg), ((ColorDrawable) row.getBackground()).getColor());
        assertEquals(View.VISIBLE, row.findViewById(R.id.download).getVisibility());
        assertEquals(View.GONE, adapter().getView(3, null, pullList().getRefreshableView()).findViewById(R.id.download).getVisibility());
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification PlaybackService posts under its fixed id names the artist and reopens
        // MainActivity_ when tapped.
        Intent open = shadowOf(shadowOf(notifications).getNotification(676676).contentIntent).getSavedIntent();
        assertEquals(rows().get(2).artist, shadowOf(notifications).getNotification(676676).extras.getString("android.title"));
        assertEquals(MainActivity_.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void playerBarPlaysPausesSkipsAndShowsProgress() throws Exception {
        start(null);
        // Starting at the last row lets next wrap to aid 100000 and previous wrap back to 100099.
        tapRow(99);
        click(R.id.play_pause_track);
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.play_btn, icon());
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Pausing clears the notification.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        click(R.id.play_pause_track);
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.pause_btn, icon());

        click(R.id.next_track);
        assertEquals("100000", activity.playbackService.getCurrentAudio().aid);
        click(R.id.prev_track);
        assertEquals("100099", activity.playbackService.getCurrentAudio().aid);
        // A finished track advances as next does, from 100099 to 100000, and the notification
        // shows the new title.
        shadowOf(player).invokeCompletionListener();
        idle();
        assertEquals("100000", activity.playbackService.getCurrentAudio().aid);
        assertEquals(rows().get(0).title, shadowOf(notifications).getNotification(676676).extras.getString("android.text"));

        // Host's media info gives 200000 ms, so the bar's max is 200 s; three seconds of looper
        // time run the once-a-second progress loop, leaving at least 2 s shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(200, activity.trackProgress.getMax());
        assertTrue(activity.trackProgress.getProgress() >= 2);
        // The buffering percent maps onto the 200 s bar, so 50% gives a secondary progress of 100.
        host.service.get().onBufferingUpdate(player, 50);
        idle();
        assertEquals(100, activity.trackProgress.getSecondaryProgress());
    }

    @Test
    public void draggingSeeksNoFurtherThanTheBufferedPart() throws Exception {
        start(null);
        tapRow(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.service.get().onBufferingUpdate(player, 50);
        idle();
        // A drag to 150 s, past the 100 s buffered, stops at 99 s: the player is at 99000 ms and
        // the bar shows 99.
        activity.trackProgress.setProgress(150, true);
        idle();
        assertEquals(99000, player.getCurrentPosition());
        assertEquals(99, activity.trackProgress.getProgress());
        // Within the buffered part a seek lands exactly, so 40 s gives 40000 ms.
        activity.trackProgress.setProgress(40, true);
        idle();
        assertEquals(40000, player.getCurrentPosition());
    }

    @Test
    public void withTheServiceGoneControlsRowsResultsAndCloseDoNotCrash() throws Exception {
        start(null);
        tapRow(2);
        // Every bound connection is told the service disconnected.
        for (ServiceConnection connection : shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()) {
            connection.onServiceDisconnected(null);
        }
        // Each control, a seek, and row taps on both tabs must run without a crash once the
        // service is gone.
        click(R.id.play_pause_track);
        click(R.id.next_track);
        click(R.id.prev_track);
        click(R.id.download_track);
        activity.trackProgress.setProgress(50, true);
        tapRow(5);
        list(1).performItemClick(null, 0, 0);
        idle();
        // The service is untouched: it is still playing aid 100002, and no download was enqueued.
        assertTrue(player.isPlaying());
        // Read from the service's own binder.
        assertEquals("100002", IPlaybackServiceStub.asInterface(host.service.get().onBind(null)).getCurrentAudio().aid);
        assertEquals(0, downloads().getRequestCount());
        searchWithButton("paper lanterns");
        Host.waitFor(() -> rows().size() == 13);
        // Search still works, and nothing is logged under ApiImpl_.
        assertTrue(ShadowLog.getLogsForTag("ApiImpl_").isEmpty());
        // Destroying the activity leaves no bound service connection.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void sharedSubjectIsSearched() throws Exception {
        // A plain-text share with a subject opens MainActivity_ and searches that subject; its
        // first match is aid 100002.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, "Mira Solen");
        start(send);
        assertEquals(MainActivity_.class.getName(), activity.getPackageManager().resolveActivity(send, 0).activityInfo.name);
        Host.waitFor(() -> !rows().isEmpty() && rows().get(0).artist.equals("Mira Solen"));
        assertEquals("100002", rows().get(0).aid);
    }

    @Test
    public void settingsItemsStartTheirIntents() throws Exception {
        start(null);
        MenuBuilder menu = menu();
        MenuBuilder settings = (MenuBuilder) menu.findItem(2).getSubMenu();
        // These are the data URIs the five settings items start, in menu order: two store pages,
        // two web pages, and none for the share item, whose text is checked after the loop.
        String[] expected = { "market://details?id=com.elvivex.mobile", "market://details?id=com.elvivex.mobile",
                "http://www.facebook.com/ExampleMusicApp", "http://music-app.example/", null };
        for (int i = 0; i < 5; i++) {
            settings.performItemAction(settings.getItem(i), 0);
            // getNextStartedActivity takes the activity that each item just started.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(expected[i], started.getDataString());
        }
        assertEquals(activity.getString(R.string.share_text), settings.getItem(4).getIntent().getStringExtra(Intent.EXTRA_TEXT));
    }

    private SharedPreferences rater() {
        return activity.getSharedPreferences("apprater", 0);
    }

    private void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private void backADayLater() {
        // The first launch is moved 25 hours back, past the one-day mark, so the next back asks
        // for a rating.
        rater().edit().putLong("date_firstlaunch", System.currentTimeMillis() - 25 * 3600 * 1000L).commit();
        back();
    }

    private static void clickDialogButton(Dialog dialog, String text) {
        // The dialog's buttons are children of its content view's first child, and each is matched
        // by its label.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof Button && ((Button) child).getText().toString().equals(text)) {
                child.performClick();
            }
        }
    }

    @Test
    public void backWithinADayLeavesWithoutAsking() throws Exception {
        start(null);
        back();
        // Within a day, back finishes at once with no dialog, and the first launch time has been
        // stored.
        assertTrue(activity.isFinishing());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertTrue(rater().getLong("date_firstlaunch", 0) > 0);
    }

    @Test
    public void rateDialogAfterADayOpensTheStorePage() throws Exception {
        start(null);
        backADayLater();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // While the dialog shows, the activity stays open.
        assertFalse(activity.isFinishing());
        clickDialogButton(dialog, "Rate ElviVex");
        assertEquals("market://details?id=com.elvivex.mobile", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void remindMeLaterLeavesAndAsksAgainLater() throws Exception {
        start(null);
        backADayLater();
        clickDialogButton(ShadowDialog.getLatestDialog(), "Remind me later");
        assertTrue(activity.isFinishing());
        // Remind me later leaves without setting dontshowagain.
        assertFalse(rater().getBoolean("dontshowagain", false));
    }

    @Test
    public void noThanksLeavesAndNeverAsksAgain() throws Exception {
        start(null);
        backADayLater();
        clickDialogButton(ShadowDialog.getLatestDialog(), "No, thanks");
        assertTrue(activity.isFinishing());
        assertTrue(rater().getBoolean("dontshowagain", false));
        // After No, thanks, a later back shows no second dialog.
        backADayLater();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void configurationChangeKeepsTheScreenAndTheRetainedMap() throws Exception {
        start(null);
        // recreate builds a new activity that gets the same retainedMap object; the new activity
        // then reloads the day list and can still search.
        Map retained = activity.retainedMap;
        controller.recreate();
        MainActivity_ old = activity;
        activity = controller.get();
        assertNotSame(old, activity);
        assertSame(retained, activity.retainedMap);
        Host.waitFor(() -> rows().size() == 100);
        searchWithButton("paper lanterns");
        Host.waitFor(() -> rows().size() == 13);
    }

    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    private long audiosRows() {
        // Counts rows in the audios table of Application.db, where the download record is kept.
        return DatabaseUtils.queryNumEntries(activity.openOrCreateDatabase("Application.db", 0, null), "audios");
    }

    @Test
    public void downloadButtonsEnqueueTheTrackIntoTheMusicFolderAndRecordItOnce() throws Exception {
        start(null);
        tapRow(2);
        click(R.id.download_track);
        // The player bar's button and the row's button each enqueue a request.
        adapter().getView(2, null, pullList().getRefreshableView()).findViewById(R.id.download).performClick();
        assertEquals(2, downloads().getRequestCount());
        for (long id = 0; id < 2; id++) {
            DownloadManager.Request request = downloads().getRequest(id);
            // Both requests fetch the row's URL into the music directory, named by the aid plus
            // .mp3.
            assertEquals(rows().get(2).url, shadowOf(request).getUri().toString());
            assertEquals(new File(DownloadHelper.getMusicDirectory(), "100002.mp3").getPath(), shadowOf(request).getDestination().getPath());
        }
        // The track is recorded only once for the two requests.
        assertEquals(1, audiosRows());
    }

    @Test
    public void downloadOutsideTheMusicFolderIsRefused() throws Exception {
        start(null);
        // %2E%2E%2F is the percent-encoded ../, so the file name would leave the music folder;
        // nothing is enqueued or recorded.
        ContextDownloadHelper.getInstance(activity).download(new Audio("9", "A", "B", 60, 128, 1000, "http://h/files/%2E%2E%2Fescape.mp3"));
        assertEquals(0, downloads().getRequestCount());
        assertNull(new Select().from(DBAudio.class).where("aid=?", "9").executeSingle());
    }

    @Test
    public void downloadsTabListsCompletedDownloadsAndPlaysTheFile() throws Exception {
        start(null);
        tapRow(2);
        click(R.id.download_track);
        File file = new File(shadowOf(downloads().getRequest(0)).getDestination().getPath());
        // The recorded file is given content, and two unrecorded files are placed beside it: a
        // stray .mp3 and the same aid with .txt.
        Files.write(file.toPath(), new byte[] { 1, 2, 3 });
        new File(file.getParentFile(), "stray.mp3").createNewFile();
        new File(file.getParentFile(), "100002.txt").createNewFile();
        ListView list = list(1);
        assertEquals(0, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The downloads tab stays empty until the completion broadcast, and afterwards lists only
        // the recorded file.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        idle();
        assertEquals(1, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        idle();
        // A downloaded track plays from its absolute file path.
        assertEquals(file.getAbsolutePath(), activity.playbackService.getCurrentAudio().url);
        assertTrue(player.isPlaying());
        // With no buffering update, a seek in the local file still lands at 80000 ms, unlike a
        // stream, whose seek stops below the buffered mark.
        activity.trackProgress.setProgress(80, true);
        idle();
        assertEquals(80000, player.getCurrentPosition());
    }
}
