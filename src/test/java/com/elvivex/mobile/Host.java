package com.elvivex.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.elvivex.mobile.activity.MainActivity_;
import com.elvivex.mobile.service.PlaybackService;
import com.elvivex.rating.ApiConfig;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import webapi.ApiServer;

/**
 * The host's part under Robolectric, for the start and the tests: the stand-in API on 127.0.0.1,
 * a real PlaybackService's binder for bindService, and media info for the media player.
 */
public final class Host {
    public final ApiServer server;
    public final ServiceController<PlaybackService> service;

    public Host() throws Exception {
        // Serves the rows of stubs/catalog.tsv on a local port.
        server = new ApiServer("stubs/catalog.tsv");
        // Static, so every API call made after this goes to that server.
        ApiConfig.apiUrl = server.url();
        // Every source reports 200000 ms, that is 200 seconds, with no preparation delay, so
        // prepareAsync completes at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200000, 0));
        // create() runs onCreate, so the player and the progress loop exist before anything binds.
        service = Robolectric.buildService(PlaybackService.class).create();
        // Any bindService to PlaybackService receives this same service's binder, so the screens
        // and the tests act on one player.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PlaybackService.class), service.get().onBind(null));
    }

    public ActivityController<MainActivity_> launch(Intent intent) {
        return Robolectric.buildActivity(MainActivity_.class, intent).setup();
    }

    /** Runs the main looper until the condition holds, as background replies come in. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms for at most 10 seconds. Each pass runs the tasks that background
        // replies have posted to the main looper.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
