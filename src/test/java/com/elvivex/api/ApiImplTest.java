/*
 * Checks the API client over real HTTP: paging of the day list and an empty search on Host's local
 * ApiServer, then replies that are not JSON or that hold a malformed track. Replies reach a
 * main-thread callback, so get clears response and pumps the main looper through Host.waitFor
 * until the callback has set it.
 */
package com.elvivex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.elvivex.mobile.Host;
import com.elvivex.rating.ApiConfig;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiImplTest {
    private Host host;
    private ApiResponse response;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        activity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        host.server.stop();
    }

    private ApiResponse get(Integer page) throws Exception {
        // Cleared first so the wait cannot end on the previous request's result.
        response = null;
        MainThreadApi.create(activity).getAudios("day", page, result -> response = result);
        Host.waitFor(() -> response != null);
        return response;
    }

    @Test
    public void pagesCountAHundredAudiosEach() throws Exception {
        // At 100 tracks a page, 250 found gives pages of 100, 100 and 50; page 3 starts at the
        // 201st track, aid 100200.
        AudioPage last = (AudioPage) get(3).data;
        assertEquals(250, last.totalFound);
        assertEquals(3, last.page);
        assertEquals(3, last.pageCount);
        assertEquals(50, last.audios.size());
        assertEquals("100200", last.audios.get(0).aid);
        // size is in bytes: 6840000 / 1048576 is about 6.52, which getFormattedLength shows as 6.5
        // MB.
        assertEquals(6840000, ((AudioPage) get(1).data).audios.get(0).size);

        response = null;
        MainThreadApi.create(activity).searchAudios("no such song", 1, result -> response = result);
        Host.waitFor(() -> response != null);
        assertEquals(ApiStatus.OK, response.status);
        assertEquals(0, ((AudioPage) response.data).pageCount);
    }

    @Test
    public void badAnswersGiveTheirStatus() throws Exception {
        // A one-element array lets the handler lambda read a body that is changed between
        // requests.
        String[] body = new String[1];
        // Port 0 lets the system pick a free port, which is read back to build the URL.
        HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bad.createContext("/", exchange -> {
            byte[] bytes = body[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        bad.start();
        // apiUrl is static; each test's Host sets it again in setUp.
        ApiConfig.apiUrl = "http://127.0.0.1:" + bad.getAddress().getPort() + "/api";
        try {
            body[0] = "<html>busy</html>";
            assertEquals(ApiStatus.E_SERVER_ERROR, get(1).status);
            // The second track has only an aid, and the whole reply is then refused rather than
            // returning the first track alone.
            body[0] = "{\"totalFound\":2,\"page\":1,\"audios\":[{\"aid\":\"1\",\"artist\":\"A\",\"title\":\"T\",\"duration\":1,"
                    + "\"bitrate\":128,\"size\":9,\"url\":\"http://h/1.mp3\"},{\"aid\":\"2\"}]}";
            assertEquals(ApiStatus.E_RESPONSE_PARSING_ERROR, get(1).status);
            assertNull(response.data);
        } finally {
            bad.stop(0);
        }
    }
}
