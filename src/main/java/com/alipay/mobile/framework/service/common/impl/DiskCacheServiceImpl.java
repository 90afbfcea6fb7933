package com.alipay.mobile.framework.service.common.impl;

import android.os.Bundle;
import android.util.Log;

import com.alipay.mobile.framework.service.common.DiskCacheService;
import com.alipay.mobile.quinox.utils.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * The disk cache in the application's cache folder ("disk_cache"): each entry is a data file and
 * a properties file beside it (owner, group, file name, time made, seconds valid, description),
 * named by the hash of its group and file name. An entry past its validity reads as absent and is
 * removed. When the cache holds more than its maximum, nothing more is stored until entries go.
 */
public class DiskCacheServiceImpl extends DiskCacheService {

    private static final String TAG = "DiskCacheService";
    private static final long MAX_SIZE = 50L * 1024 * 1024;
    private static final String META = ".meta";

    private File mDirectory;

    @Override
    protected void onCreate(Bundle params) {
        mDirectory = new File(getMicroApplicationContext().getApplicationContext().getCacheDir(), "disk_cache");
    }

    @Override
    protected void onDestroy(Bundle params) {
    }

    @Override
    public synchronized void open() {
        if (!mDirectory.exists() && !mDirectory.mkdirs()) {
            Log.w(TAG, "can't make " + mDirectory);
        }
    }

    @Override
    public void close() {
    }

    /** The data file of an entry in the folder (the meta file lies beside it); also the protected cache's. */
    public static File dataFile(File directory, String group, String filename) {
        String name = Integer.toHexString((String.valueOf(group) + "/" + filename).hashCode());
        return new File(directory, name);
    }

    public static File metaFile(File data) {
        return new File(data.getPath() + META);
    }

    @Override
    public synchronized byte[] get(String group, String filename) {
        File data = dataFile(mDirectory, group, filename);
        if (!isLive(data, filename)) {
            return null;
        }
        try {
            return StreamUtil.streamToBytes(new FileInputStream(data));
        } catch (Exception e) {
            Log.w(TAG, e);
            return null;
        }
    }

    /** Whether the data file holds an entry of the file name still valid; one past its validity is removed. */
    public static boolean isLive(File data, String filename) {
        Properties meta = readMeta(data);
        if (meta == null || !data.exists() || !filename.equals(meta.getProperty("filename"))) {
            return false;
        }
        long made = Long.parseLong(meta.getProperty("time", "0"));
        long valid = Long.parseLong(meta.getProperty("valid", "0"));
        if (valid > 0 && made + valid * 1000 < System.currentTimeMillis()) {
            delete(data);
            return false;
        }
        return true;
    }

    @Override
    public synchronized void put(String key, String group, String filename, byte[] content, long maxTime,
                                 long validTime, String description) {
        if (filename == null || content == null) {
            return;
        }
        open();
        if (getSize() + content.length > MAX_SIZE) {
            Log.w(TAG, "cache full, " + filename + " not stored");
            return;
        }
        store(dataFile(mDirectory, group, filename), content, key, group, filename, maxTime, validTime, description);
    }

    /** Writes an entry's data file and its meta file beside it; on failure neither stays. */
    public static void store(File data, byte[] content, String key, String group, String filename, long maxTime,
                             long validTime, String description) {
        Properties meta = new Properties();
        meta.setProperty("owner", String.valueOf(key));
        meta.setProperty("group", String.valueOf(group));
        meta.setProperty("filename", filename);
        meta.setProperty("time", String.valueOf(maxTime));
        meta.setProperty("valid", String.valueOf(validTime));
        meta.setProperty("description", String.valueOf(description));
        FileOutputStream out = null;
        FileOutputStream metaOut = null;
        try {
            out = new FileOutputStream(data);
            out.write(content);
            metaOut = new FileOutputStream(metaFile(data));
            meta.store(metaOut, null);
        } catch (IOException e) {
            Log.w(TAG, e);
            delete(data);
        } finally {
            StreamUtil.closeSafely(out);
            StreamUtil.closeSafely(metaOut);
        }
    }

    @Override
    public synchronized void remove(String filename) {
        removeWhere(mDirectory, "filename", filename);
    }

    @Override
    public synchronized void removeByGroup(String group) {
        removeWhere(mDirectory, "group", String.valueOf(group));
    }

    @Override
    public synchronized void removeByOwner(String owner) {
        removeWhere(mDirectory, "owner", String.valueOf(owner));
    }

    @Override
    public String getDirectory() {
        return mDirectory.getAbsolutePath();
    }

    @Override
    public long getMaxsize() {
        return MAX_SIZE;
    }

    @Override
    public synchronized long getSize() {
        return sizeOf(mDirectory);
    }

    public static long sizeOf(File directory) {
        long size = 0;
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.length();
            }
        }
        return size;
    }

    public static void removeWhere(File directory, String property, String value) {
        File[] files = directory.listFiles();
        if (files == null || value == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().endsWith(META)) {
                continue;
            }
            Properties meta = readMeta(file);
            if (meta != null && value.equals(meta.getProperty(property))) {
                delete(file);
            }
        }
    }

    private static Properties readMeta(File data) {
        File file = metaFile(data);
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            Properties meta = new Properties();
            meta.load(in);
            return meta;
        } catch (IOException e) {
            return null;
        } finally {
            StreamUtil.closeSafely(in);
        }
    }

    public static void delete(File data) {
        data.delete();
        metaFile(data).delete();
    }
}
