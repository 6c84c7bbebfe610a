/*
 * Wraps the app's preferences and its calls to the book server. buildUrl opens a JSON POST and
 * sends it. send reads the answer and, for a licence, saves it, downloads the book file to the
 * cache and installs it. The download runs on the calling thread and posts progress through the
 * handler the navigator carries, so send blocks for the whole download and cannot run on the main
 * thread, where Android refuses network access.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's preferences ("bookee") and its requests to the book server at the Settings server
 * address (pref "api").
 */
public final class BookRequest {
    /**
     * The application context, which lives as long as the app rather than the screen that made
     * this object.
     */
    public final Object context;
    /** The "bookee" SharedPreferences. */
    public final Object value;
    /** The holder that knows this device's id. */
    public final Object device;

    public BookRequest(Context context, int kind) {
        this.context = context.getApplicationContext();
        this.value = context.getApplicationContext().getSharedPreferences("bookee", Context.MODE_PRIVATE);
        this.device = this;
    }

    public String serverAddress() {
        return ((SharedPreferences) value).getString("api", "https://api.example");
    }

    /** The folder that the bulk import reads, key files included. */
    public String rawKeyLocation() {
        return String.valueOf(((Context) context).getExternalFilesDir("import"));
    }

    /** A random id made on first use and kept in the preferences. */
    public synchronized String getDeviceId() {
        SharedPreferences prefs = (SharedPreferences) value;
        String id = prefs.getString("device_id", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            // apply writes in the background; the id is returned at once either way.
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /** The server address without trailing slashes. */
    public String serverBase() {
        // Trimmed first, then every trailing slash is removed, so a value ending in "//" loses
        // both.
        String base = serverAddress().trim();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base;
    }

    /** Opens a POST of the JSON body to the path below the server address. */
    public HttpURLConnection buildUrl(String path, JSONObject body) throws IOException {
        // Paths begin with a slash, as the download path below does, so exactly one slash joins
        // them.
        HttpURLConnection connection = ResourceUtil.openConnection(serverBase() + path);
        // Twelve seconds to connect and twenty to wait while reading.
        connection.setConnectTimeout(12000);
        connection.setReadTimeout(20000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        // The body is written here, so the request has been sent when the connection is returned;
        // send only reads the answer.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return connection;
    }

    /**
     * Reads the answer: a licence ({"book_id", "license_id", "wrapped_key_b64"}) is saved, its book
     * downloaded from the market and installed, and its book id returned; a refusal throws its
     * "error" text. The download's progress goes onto the dialog through the navigator.
     */
    public String send(HttpURLConnection connection, PageNavigator navigator) throws IOException, JSONException, NoSuchAlgorithmException {
        try {
            int code = connection.getResponseCode();
            // Any 2xx code counts as success. Otherwise the error stream is read, and when it is
            // null the text is empty.
            boolean ok = code >= 200 && code < 300;
            InputStream in = ok ? connection.getInputStream() : connection.getErrorStream();
            String text = in == null ? "" : new String(ResourceUtil.readAll(in), StandardCharsets.UTF_8);
            if (!ok) {
                // Only a body that looks like a JSON object is parsed for "error". Otherwise, or
                // when "error" is empty, the message is "HTTP" and the code, for example "HTTP
                // 403".
                String error = text.trim().startsWith("{") ? new JSONObject(text).optString("error") : "";
                throw new BookException(error.isEmpty() ? "HTTP " + code : error);
            }
            JSONObject license = new JSONObject(text);
            String bookId = license.getString("book_id");
            BookLibrary library = BookLibrary.getInstance((Context) context);
            // The licence is saved before the download starts, so it stays even when the download
            // fails.
            library.saveLicense(bookId, license);
            // Every download writes to the same cache file, replacing the one before.
            File tmp = new File(((Context) context).getCacheDir(), "download.bke");
            HttpURLConnection download = ResourceUtil.openConnection(serverBase() + "/v1/market/books/" + bookId + ".bke");
            try (InputStream body = download.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                // The navigator carries the dialog's handler, text and bar; a length of -1 is unknown.
                long total = download.getContentLengthLong(), done = 0;
                byte[] buffer = new byte[65536];
                // Each read of up to 64 KiB is written out, then a progress update with the
                // running total is posted to the dialog's thread.
                for (int n; (n = body.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    ((Handler) navigator.host).post(new DownloadProgressUpdater((TextView) navigator.view, total, done, (ProgressBar) navigator.state));
                }
            } finally {
                download.disconnect();
            }
            // Installs from the temporary file only after the whole body has been written.
            library.installBook(tmp);
            return bookId;
        } finally {
            // The request connection is closed on every path, including refusals and errors.
            connection.disconnect();
        }
    }
}
