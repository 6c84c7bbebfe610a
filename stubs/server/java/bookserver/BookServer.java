/*
 * Stand-in for the book server, the publisher's HTTP service that the app reaches at its Settings
 * server address (preference "api" in the "bookee" preferences). It runs on 127.0.0.1 with a free
 * port and serves for real what the app asks for, from a data folder (stubs/server/data holds a
 * small sample):
 *   GET /v1/market/<path>  the file <data>/<path>: the catalogue "market.json", item pages
 *                          (Markdown), covers and page images, book files (.bke) placed there
 *   GET /cover/<book id>   the cover of the catalogue item with that id (what CoverCache fetches)
 * The licence endpoints (/v1/redeem, /v1/free, /v1/renew) always refuse: 403 with
 * {"error": "<message the app shows>"}. No licence is ever issued here.
 */
package bookserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BookServer {
    /** The message of every refused licence request. */
    public static final String REFUSAL = "This server issues no licences.";

    public final HttpServer server;
    /** The market root: what lies under /v1/market/. */
    public final File dataDir;

    public BookServer(HttpServer server, File dataDir) {
        this.server = server;
        this.dataDir = dataDir;
    }

    /** Starts the server on 127.0.0.1 with a free port, serving the given data folder. */
    public static BookServer start(File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        BookServer books = new BookServer(server, dataDir.getCanonicalFile());
        server.createContext("/v1/market/", books::market);
        server.createContext("/cover/", books::cover);
        for (String path : new String[] {"/v1/redeem", "/v1/free", "/v1/renew"}) {
            server.createContext(path, books::refuse);
        }
        server.start();
        return books;
    }

    /** The base address to store in the app's "api" preference. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A file below the market root; the query (the app's "?t=" minute stamp) is ignored. */
    void market(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/v1/market/".length());
        sendFile(exchange, new File(dataDir, path));
    }

    /** The cover file that the catalogue names for the book id, or 404. */
    void cover(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/cover/".length());
        File cover = null;
        try {
            String json = new String(Files.readAllBytes(new File(dataDir, "market.json").toPath()), StandardCharsets.UTF_8);
            JSONArray items = new JSONObject(json).optJSONArray("items");
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item != null && id.equals(item.optString("id")) && !item.optString("cover").isEmpty()) {
                    cover = new File(dataDir, item.optString("cover"));
                }
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        sendFile(exchange, cover);
    }

    /** Every licence request is refused, whatever it carries. */
    void refuse(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        String body = "{\"error\":" + JSONObject.quote(REFUSAL) + "}";
        send(exchange, 403, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** Sends the file if it is a file inside the data folder and the request is a GET, else 404/405. */
    void sendFile(HttpExchange exchange, File file) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain; charset=utf-8", "GET only".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (file == null || !file.isFile() || !file.getCanonicalPath().startsWith(dataDir.getPath() + File.separator)) {
            send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = file.getName();
        String type = name.endsWith(".json") ? "application/json; charset=utf-8"
                : name.endsWith(".md") ? "text/markdown; charset=utf-8"
                : name.endsWith(".png") ? "image/png"
                : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
