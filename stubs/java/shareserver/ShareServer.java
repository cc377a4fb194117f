// Stand-in for the app's server (www.shareapp.example, port 80; the hosts file beside it points the name at
// this machine): the /client/ calls that the app makes, each answered from the favourites that it holds. It
// starts with those of a JSON file and keeps its changes in memory.
package shareserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareServer {
    private static HttpServer server;
    private static final List<JsonObject> favourites = new ArrayList<>();
    private static int lastId;

    /** Serves on 127.0.0.1:80 with the favourites of the given JSON file (an array), dropping any changes. */
    public static synchronized void start(String jsonFile) throws IOException {
        favourites.clear();
        lastId = 0;
        for (JsonElement e : JsonParser.parseString(Files.readString(Paths.get(jsonFile))).getAsJsonArray()) {
            favourites.add(e.getAsJsonObject());
            lastId = Math.max(lastId, e.getAsJsonObject().get("_id").getAsInt());
        }
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/client/", ShareServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String body;
        if (path.equals("/client/favs")) {
            body = favs(query.get("uid"), query.get("limit")).toString();
        } else if (path.equals("/client/delete")) {
            body = String.valueOf(delete(query.get("id")));
        } else if (path.equals("/client/favsfromhot")) {
            Map<String, String> fields = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            body = favFromHot(fields.get("_id"), fields.get("uid")).toString();
        } else {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The user's favourites; with a limit, the hot list: the newest favourites of all users. */
    private static JsonArray favs(String uid, String limit) {
        JsonArray answer = new JsonArray();
        if (limit == null) {
            for (JsonObject fav : favourites) {
                if (fav.get("owner").getAsString().equals(uid)) answer.add(fav);
            }
        } else {
            favourites.stream()
                    .sorted(Comparator.comparing((JsonObject fav) -> fav.get("createdAt").getAsString()).reversed())
                    .limit(Long.parseLong(limit))
                    .forEach(answer::add);
        }
        return answer;
    }

    private static int delete(String id) {
        int before = favourites.size();
        favourites.removeIf(fav -> fav.get("_id").getAsString().equals(id));
        return before - favourites.size();
    }

    /** Copies a favourite into the user's own list, unshared, with a new id and date. */
    private static JsonObject favFromHot(String id, String uid) {
        JsonObject answer = new JsonObject();
        for (JsonObject fav : favourites) {
            if (fav.get("_id").getAsString().equals(id)) {
                JsonObject copy = fav.deepCopy();
                copy.addProperty("_id", String.valueOf(++lastId));
                copy.addProperty("createdAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                copy.addProperty("isShareFlag", 0);
                copy.addProperty("owner", uid);
                favourites.add(copy);
                answer.addProperty("code", 0);
                answer.addProperty("id", copy.get("_id").getAsString());
                answer.addProperty("createdAt", copy.get("createdAt").getAsString());
                return answer;
            }
        }
        answer.addProperty("code", 1);
        answer.addProperty("msg", "no favourite " + id);
        return answer;
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return fields;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }
}
