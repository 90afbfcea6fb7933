/*
 * Static file helpers that take a path, create an empty file when none exists, and close their
 * stream in a finally block that only logs a close failure. Any other Throwable, including a
 * checked IOException, is rethrown unchanged through sneakyThrow, although no method declares it.
 */
package com.belrovia.wealth.stock.search;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Utilities for reading/writing files.
 */
public class FileUtil {

    public static boolean exists(String path) {
        File file = new File(path);
        return file.exists();
    }

    public static byte[] readBytes(String path) {
        File file = new File(path);
        FileInputStream fis = null;
        byte[] contents = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            fis = new FileInputStream(file);
            // The size comes from available(); an empty or just-created file leaves contents null,
            // so callers get null rather than an empty array.
            int size = fis.available();

            if (size > 0) {
                contents = new byte[fis.available()];
                fis.read(contents);
            }
        } catch (Throwable t) {
            // sneakyThrow throws by itself; the throw here only ends the path, so no return is
            // needed after it.
            throw FileUtil.<RuntimeException>sneakyThrow(t);
        } finally {
            try {
                if (fis != null)
                    fis.close();
            } catch (IOException e) {
                LoggerFactory.getTraceLogger().error("stock/FileUtil", e);
            }
        }
        return contents;
    }

    public static void writeBytes(String path, byte[] content) {
        File file = new File(path);
        FileOutputStream fis = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileOutputStream without append truncates, so content replaces the whole file.
            fis = new FileOutputStream(file);
            fis.write(content);
            fis.flush();
        } catch (Throwable t) {
            throw FileUtil.<RuntimeException>sneakyThrow(t);
        } finally {
            try {
                if (fis != null)
                    fis.close();
            } catch (IOException e) {
                LoggerFactory.getTraceLogger().error("stock/FileUtil", e);
            }
        }
    }

    public static void touch(String path) {
        File file = new File(path);
        FileOutputStream fis = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // Opening the stream truncates an existing file to zero length, so touch empties that
            // file as well as creating a missing one.
            fis = new FileOutputStream(file);

        } catch (Throwable t) {
            throw FileUtil.<RuntimeException>sneakyThrow(t);
        } finally {
            try {
                if (fis != null)
                    fis.close();
            } catch (IOException e) {
                LoggerFactory.getTraceLogger().error("stock/FileUtil", e);
            }
        }
    }

    // Rethrows the original exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable leaves with its real type, while
        // T, inferred as RuntimeException at each call, spares callers a throws clause.
        throw (T) thrown;
    }
}
