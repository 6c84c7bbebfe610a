/*
 * Wraps a native translation engine. The constructor loads the native library once per process,
 * builds a YAML config and creates a native handle. translateAll then sends UTF-8 strings through
 * that handle until close destroys it. Both methods synchronize on the instance, so a translation
 * never runs against a handle being destroyed, and a closed instance throws on further use.
 */
package com.belvonex.pdftranslator.engine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public final class Bergamot {
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    public static String loadedPath;
    public long nativeHandle;

    public Bergamot(File modelDir, String nativeLibPath) {
        synchronized (Bergamot.class) {
            // Only the first path loaded is recorded. Later instances with a different
            // nativeLibPath skip loading and keep using the first library.
            if (loadedPath == null) { System.load(nativeLibPath); loadedPath = nativeLibPath; }
        }

        String config = null;
        File templateFile = new File(modelDir, "config.template.yml");
        if (templateFile.exists()) {
            try (InputStream is = new FileInputStream(templateFile)) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n; while ((n = is.read(buf)) > 0) bos.write(buf, 0, n);
                // Each {DIR} placeholder becomes the model directory's absolute path. A read
                // failure leaves config null, so the scan below builds one instead.
                config = new String(bos.toByteArray(), UTF_8).replace("{DIR}", modelDir.getAbsolutePath());
            } catch (IOException ignored) {}
        }
        // No usable template: build the config from the model files in the directory.
        if (config == null) {
            String model = null, lex = null, srcV = null, trgV = null, shrV = null;
            File[] files = modelDir.listFiles();
            // If several files match one pattern, the last one listed wins, and listFiles gives no
            // fixed order.
            if (files != null) for (File f : files) {
                String n = f.getName();
                if (n.startsWith("model.") && n.endsWith(".bin")) model = f.getAbsolutePath();
                else if (n.startsWith("lex.") && n.endsWith(".bin")) lex = f.getAbsolutePath();
                else if (n.startsWith("srcvocab.") && n.endsWith(".spm")) srcV = f.getAbsolutePath();
                else if (n.startsWith("trgvocab.") && n.endsWith(".spm")) trgV = f.getAbsolutePath();
                else if (n.startsWith("vocab.") && n.endsWith(".spm")) shrV = f.getAbsolutePath();
            }
            // A model and at least one source-side vocabulary are required. For example, with only
            // model.a.bin and vocab.a.spm, both vocabs entries point at vocab.a.spm and no
            // shortlist is written.
            if (model == null || (srcV == null && shrV == null)) throw new IllegalStateException("model files missing");
            String s = srcV != null ? srcV : shrV;
            String t = trgV != null ? trgV : shrV;
            // A model path containing alphas, such as model.x.alphas.bin, selects
            // int8shiftAlphaAll.
            String prec = model.contains("alphas") ? "int8shiftAlphaAll" : "int8shiftAll";
            config = "models:\n  - " + model + "\nvocabs:\n  - " + s + "\n  - " + t + "\n"
                + (lex != null ? "shortlist:\n  - " + lex + "\n  - false\n" : "")
                + "beam-size: 1\nnormalize: 1.0\nword-penalty: 0\nmax-length-break: 128\n"
                + "mini-batch-words: 1024\nworkspace: 128\nmax-length-factor: 2.0\n"
                + "skip-cost: true\ncpu-threads: 0\nquiet: true\nquiet-translation: true\n"
                + "gemm-precision: " + prec + "\nalignment: soft\n";
        }
        nativeHandle = nativeCreate(config.getBytes(UTF_8), 2);
        // A zero handle means the native engine rejected the config.
        if (nativeHandle == 0) throw new IllegalStateException("bergamot init failed");
    }

    public final synchronized ArrayList<String> translateAll(List<String> items) {
        if (nativeHandle == 0) throw new IllegalStateException("closed");
        int n = items.size();
        byte[][] encoded = new byte[n][];
        for (int i = 0; i < n; i++) encoded[i] = items.get(i).getBytes(UTF_8);
        byte[][] raw = nativeTranslate(nativeHandle, encoded);
        ArrayList<String> out = new ArrayList<>(raw.length);
        // A null entry in the native result is passed through as null rather than decoded.
        for (byte[] b : raw) out.add(b == null ? null : new String(b, UTF_8));
        return out;
    }

    public final synchronized void close() {
        if (nativeHandle != 0) { nativeDestroy(nativeHandle); nativeHandle = 0; }
    }

    private static native long nativeCreate(byte[] config, int cacheSize);
    private static native byte[][] nativeTranslate(long handle, byte[][] items);
    private static native void nativeDestroy(long handle);
}
