/*
 * Stand-in for the app's web API (ApiConfig.apiUrl), which cannot be reached here: a small server
 * on 127.0.0.1 that answers from the catalog in stubs/catalog.tsv. "/get" (sort, page) pages the
 * catalog in its order; "/search" (keywords, page) pages the tracks whose artist and title hold
 * every keyword. Both need uid and answer a JSON object with totalFound, page and audios, 100 a
 * page; each audio's url names a file under /files/, which is not served (under Robolectric the
 * media player and DownloadManager do not fetch).
 */
package webapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ApiServer implements HttpHandler {
    static final int PAGE_SIZE = 100;

    private final List<String[]> catalog = new ArrayList<String[]>();
    private final HttpServer server;
    private final String base;

    /** Starts the server on a free port of 127.0.0.1, serving the catalog file at the given path. */
    public ApiServer(String catalogPath) throws IOException {
        for (String line : Files.readAllLines(Paths.get(catalogPath), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.isEmpty()) {
                catalog.add(line.split("\t"));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", this);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The value for ApiConfig.apiUrl. */
    public String url() {
        return base + "/api";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String path = exchange.getRequestURI().getPath();
        List<String[]> found;
        if (path.equals("/api/get") && params.containsKey("sort")) {
            found = catalog;
        } else if (path.equals("/api/search") && params.containsKey("keywords")) {
            found = search(params.get("keywords"));
        } else {
            reply(exchange, 404, "not found");
            return;
        }
        int page;
        try {
            page = Integer.parseInt(params.get("page"));
        } catch (NumberFormatException e) {
            page = 0;
        }
        if (page < 1 || !params.containsKey("uid")) {
            reply(exchange, 400, "page and uid are required");
            return;
        }
        try {
            JSONArray audios = new JSONArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
                String[] row = found.get(i);
                audios.put(new JSONObject().put("aid", row[0]).put("artist", row[1]).put("title", row[2])
                        .put("duration", Integer.parseInt(row[3])).put("bitrate", Integer.parseInt(row[4]))
                        .put("size", Integer.parseInt(row[5])).put("url", base + "/files/" + row[0] + ".mp3"));
            }
            reply(exchange, 200, new JSONObject().put("totalFound", found.size()).put("page", page)
                    .put("audios", audios).toString());
        } catch (JSONException e) {
            reply(exchange, 500, e.toString());
        }
    }

    private List<String[]> search(String keywords) {
        List<String[]> found = new ArrayList<String[]>();
        String[] words = keywords.toLowerCase(Locale.ROOT).trim().split("\\s+");
        for (String[] row : catalog) {
            String text = (row[1] + " " + row[2]).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words) {
                all &= text.contains(word);
            }
            if (all) {
                found.add(row);
            }
        }
        return found;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
