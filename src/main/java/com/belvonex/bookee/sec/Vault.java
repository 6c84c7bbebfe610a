/*
 * Opens an encrypted, chunked vault file as a DataSource, preferring the native library and
 * falling back to a Java EncryptedChunkReader. The static initializer tries to load the library
 * once, at class load, and records the result in loaded, which open checks on each call. On the
 * native path, the handle returned by o is stored in a VaultDataSource. c and r take such a
 * handle.
 */
package com.belvonex.bookee.sec;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import unnamed.EncryptedChunkReader;
import unnamed.DataSource;
import unnamed.VaultDataSource;

public final class Vault {

    public static boolean loaded;
    static {
        try {
            // Any Throwable, including UnsatisfiedLinkError, leaves loaded false, so open uses the
            // Java reader.
            System.loadLibrary("bke"); loaded = true;
        } catch (Throwable t) { loaded = false; }
    }

    // Opens a vault. The `key` array is zeroed before this returns,
    // on both the native and the Java path.
    public static DataSource open(File src, long total, int chunk, int count,
                                  long dataOffset,
                                  byte[] key, byte[] keyIv,
                                  long[] offsets, boolean raw) throws IOException {
        try {
            if (loaded) {
                long h = o(src.getPath(), total, chunk, count,
                        dataOffset, key, keyIv, offsets, raw ? 1 : 0);
                // A zero handle means the native open failed; the finally block still clears key
                // before the exception leaves.
                if (h == 0) throw new IOException("open failed");
                VaultDataSource source = new VaultDataSource();
                source.nativeHandle = h;
                return source;
            }
            // Java fallback when the native library is unavailable.
            return new EncryptedChunkReader(src, total, chunk, count,
                    dataOffset, key, keyIv, offsets, raw);
        } finally {
            Arrays.fill(key, (byte) 0);
        }
    }

    public static native void c(long h);
    public static native long o(String path, long total, int chunk, int count,
        long dataOffset, byte[] key, byte[] keyIv, long[] offsets, int raw);
    public static native int  r(long h, long id, byte[] dst, int dstOff, int wantLen);
    public static native int  v();
}
