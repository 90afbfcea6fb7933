package com.alipay.mobile.nebulax.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Reading a whole stream or file as UTF-8 text, and closing without throwing. */
public class IOUtils {

    private static final String TAG = "NebulaX.IOUtils";

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable ignored) {
        }
    }

    /** The stream's text (it is closed after), or null when it can't be read. */
    public static String read(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            NXLogger.e(TAG, "read exception", e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /** The file's text, or null when it can't be read. */
    public static String read(String path) {
        if (path == null) {
            return null;
        }
        try {
            return read(new FileInputStream(path));
        } catch (IOException e) {
            NXLogger.e(TAG, "read " + path + " exception", e);
            return null;
        }
    }
}
