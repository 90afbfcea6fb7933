package com.alipay.mobile.group.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The group module's disk cache (DiskLruCacheService): one file of one value per key in the
 * cache's folder. An edit writes a temporary file that its commit puts in place of the key's file,
 * so a reader never sees half a value; an abort drops it.
 */
public final class DiskLruCache {
    private static final String TMP_SUFFIX = ".tmp";

    private final File directory;
    private boolean closed;

    private DiskLruCache(File directory) {
        this.directory = directory;
    }

    /** The cache kept in the folder (made if missing). */
    public static DiskLruCache open(File directory) throws IOException {
        if (directory == null) {
            throw new IOException("no cache folder");
        }
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cache folder not made: " + directory);
        }
        return new DiskLruCache(directory);
    }

    /** Reads the whole stream as UTF-8 text and closes it. */
    public static String readString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    public synchronized void close() {
        closed = true;
    }

    private void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("cache is closed");
        }
    }

    public synchronized boolean containsKey(String key) {
        checkNotClosed();
        return new File(directory, key).exists();
    }

    /** The value of the key, or null if none is stored. */
    public synchronized Snapshot get(String key) throws IOException {
        checkNotClosed();
        File file = new File(directory, key);
        if (!file.exists()) {
            return null;
        }
        return new Snapshot(new InputStream[]{new FileInputStream(file)});
    }

    /** An editor of the key's value. */
    public synchronized Editor edit(String key) {
        checkNotClosed();
        return new Editor(key);
    }

    /** Drops the key's value; whether there was one. */
    public synchronized boolean remove(String key) {
        checkNotClosed();
        File file = new File(directory, key);
        return file.exists() && file.delete();
    }

    /** The streams of a stored value (one value per key). */
    public static final class Snapshot {
        public final InputStream[] ins;

        Snapshot(InputStream[] ins) {
            this.ins = ins;
        }
    }

    /** Writes a key's new value; commit puts it in place, abort drops it. */
    public final class Editor {
        private final String key;
        private final File tmpFile;

        Editor(String key) {
            this.key = key;
            this.tmpFile = new File(directory, key + TMP_SUFFIX);
        }

        public OutputStream newOutputStream() throws IOException {
            return new FileOutputStream(tmpFile);
        }

        public void commit() throws IOException {
            synchronized (DiskLruCache.this) {
                File file = new File(directory, key);
                if (file.exists() && !file.delete()) {
                    throw new IOException("old value not dropped: " + file);
                }
                if (!tmpFile.renameTo(file)) {
                    throw new IOException("value not stored: " + file);
                }
            }
        }

        public void abort() {
            tmpFile.delete();
        }
    }
}
