package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import mockwebserver3.Dispatcher;
import mockwebserver3.MockResponse;
import mockwebserver3.MockWebServer;
import mockwebserver3.RecordedRequest;
import okhttp3.HttpUrl;
import okio.Buffer;

/**
 * Stand-in for the H5 game server (an outside server): a MockWebServer on 127.0.0.1 serving a
 * folder. GET /v2/games?next=&size= answers {"games": [...], "next": "..."} with size games of
 * the folder's games.json (a JSON array of games) from the index that next gives (the start when
 * empty); next is the index after the page, left out on the last page, and each game's image and
 * url paths become URLs on this server. Any other path is that file of the folder. A folder without
 * games.json answers 500.
 */
public final class GameServer extends Dispatcher {

    public final File folder;

    public GameServer(File folder) {
        this.folder = folder;
    }

    /**
     * Starts a server for the folder on a free port of 127.0.0.1.
     */
    public static MockWebServer start(File folder) throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new GameServer(folder));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return server;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getUrl();
        try {
            if (url.encodedPath().equals("/v2/games")) {
                return new MockResponse.Builder().addHeader("Content-Type", "application/json")
                        .body(page(url).toString()).build();
            }
            File file = new File(folder, url.encodedPath());
            if (!file.isFile()) {
                return new MockResponse.Builder().code(404).build();
            }
            return new MockResponse.Builder().body(new Buffer().write(Files.readAllBytes(file.toPath()))).build();
        } catch (IOException | RuntimeException e) {
            return new MockResponse.Builder().code(500).body(String.valueOf(e)).build();
        }
    }

    private JsonObject page(HttpUrl url) throws IOException {
        String data = new String(Files.readAllBytes(new File(folder, "games.json").toPath()), StandardCharsets.UTF_8);
        JsonArray games = JsonParser.parseString(data).getAsJsonArray();
        String next = url.queryParameter("next");
        int from = next == null || next.isEmpty() ? 0 : Integer.parseInt(next);
        int to = Math.min(games.size(), from + Integer.parseInt(url.queryParameter("size")));
        JsonArray page = new JsonArray();
        for (int i = from; i < to; i++) {
            JsonObject game = games.get(i).getAsJsonObject().deepCopy();
            for (String key : new String[]{"image", "url"}) {
                JsonElement path = game.get(key);
                if (path != null) {
                    game.addProperty(key, url.resolve(path.getAsString()).toString());
                }
            }
            page.add(game);
        }
        JsonObject answer = new JsonObject();
        answer.add("games", page);
        if (to < games.size()) {
            answer.addProperty("next", String.valueOf(to));
        }
        return answer;
    }
}
