package com.alipay.mobile.nebula.util;

import java.io.Closeable;
import java.util.ArrayDeque;

/** Closing streams without caring, and a small pool of byte buffers for copying. */
public class H5IOUtils {

    private static final int MAX_POOLED = 8;
    private static final ArrayDeque<byte[]> POOL = new ArrayDeque<>();

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable ignore) {
            // closing is best effort
        }
    }

    /** A buffer of at least size bytes, from the pool when one fits. */
    public static byte[] getBuf(int size) {
        synchronized (POOL) {
            for (byte[] buf : POOL) {
                if (buf.length >= size) {
                    POOL.remove(buf);
                    return buf;
                }
            }
        }
        return new byte[size];
    }

    public static void returnBuf(byte[] buf) {
        if (buf == null) {
            return;
        }
        synchronized (POOL) {
            if (POOL.size() < MAX_POOLED) {
                POOL.add(buf);
            }
        }
    }
}
