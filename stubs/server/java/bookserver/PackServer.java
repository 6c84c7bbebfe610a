/*
 * Stand-in for packs.example, the HTTPS host of the offline engine packs that the app fetches by
 * that fixed name (https://packs.example/catalog/catalog.json and the pack URLs it lists). It
 * listens on 127.0.0.1:443, the port of those URLs; only the test JVM's environment points the
 * name here (a hosts file, -Djdk.net.hosts.file, and a trust store for the certificate the build
 * makes with keytool). It serves for real from a folder (the build's target/packs):
 *   packs-server.p12      the key store with the packs.example certificate (password PASSWORD)
 *   data/<id>.zip         the packs: each a zip that EnginePackManager unpacks into its pack folder
 *   GET /catalog/catalog.json  {"engines": [{"id", "url", "size"}]}, one entry per zip in data/
 *   GET /packs/<id>.zip        the zip
 */
package bookserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public final class PackServer {
    public static final String PASSWORD = "bookee-packs";

    public final HttpsServer server;
    public final File dataDir;
    /** Milliseconds to wait before each 1 KB piece of a pack, so a download can be watched or cancelled. */
    public volatile long pauseMillis;

    public PackServer(HttpsServer server, File dataDir) {
        this.server = server;
        this.dataDir = dataDir;
    }

    /** Starts the server on 127.0.0.1:443 with the key store and packs in dir (target/packs). */
    public static PackServer start(File dir) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(dir, "packs-server.p12"))) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool());
        PackServer packs = new PackServer(server, new File(dir, "data").getCanonicalFile());
        server.createContext("/catalog/catalog.json", packs::catalog);
        server.createContext("/packs/", packs::pack);
        server.start();
        return packs;
    }

    public void stop() {
        server.stop(0);
    }

    /** The catalogue of the zips in the data folder; the query (the app's "?t=" minute) is ignored. */
    void catalog(HttpExchange exchange) throws IOException {
        StringBuilder engines = new StringBuilder();
        File[] files = dataDir.listFiles();
        if (files != null) for (File f : files) {
            String name = f.getName();
            if (!f.isFile() || !name.endsWith(".zip")) continue;
            String url = "https://" + exchange.getRequestHeaders().getFirst("Host") + "/packs/" + name;
            engines.append(engines.length() > 0 ? "," : "")
                    .append("{\"id\":").append(JSONObject.quote(name.substring(0, name.length() - 4)))
                    .append(",\"url\":").append(JSONObject.quote(url))
                    .append(",\"size\":").append(f.length()).append('}');
        }
        byte[] body = ("{\"engines\":[" + engines + "]}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** One pack's zip, or 404. */
    void pack(HttpExchange exchange) throws IOException {
        File file = new File(dataDir, exchange.getRequestURI().getPath().substring("/packs/".length()));
        if (!file.isFile() || !file.getParentFile().getCanonicalFile().equals(dataDir)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/zip");
        exchange.sendResponseHeaders(200, file.length());
        try (InputStream in = new FileInputStream(file); OutputStream out = exchange.getResponseBody()) {
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                if (pauseMillis > 0) Thread.sleep(pauseMillis);
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
