package com.alipay.mobile.quinox.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * Reading, copying and closing streams. The readers that answer a value (streamToBytes,
 * streamToString) close the stream and throw a failure unchecked; the copiers throw it as is.
 */
public final class StreamUtil {

    private static final int BUFFER = 8192;

    private StreamUtil() {
    }

    public static void closeSafely(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignore) {
                // nothing to do
            }
        }
    }

    /** Everything left in the stream; the stream is closed. */
    public static byte[] streamToBytes(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            copyStreamWithoutClosing(in, out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            closeSafely(in);
        }
    }

    /** Everything left in the stream, as UTF-8 text; the stream is closed. */
    public static String streamToString(InputStream in) {
        try {
            return new String(streamToBytes(in), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes the stream to the file (replacing it); both are closed. */
    public static void streamToFile(InputStream in, File file) throws IOException {
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
        } catch (IOException e) {
            closeSafely(in);
            throw e;
        }
        streamToStream(in, out);
    }

    /** Copies the stream to the other; both are closed. */
    public static void streamToStream(InputStream in, OutputStream out) throws IOException {
        try {
            copyStreamWithoutClosing(in, out);
            out.flush();
        } finally {
            closeSafely(in);
            closeSafely(out);
        }
    }

    /** Copies what is left in the stream to the other, leaving both open. */
    public static void copyStreamWithoutClosing(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
