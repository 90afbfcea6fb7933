package com.alipay.mobile.common.cache.disk.lru;

import android.content.Context;
import android.util.Base64;

import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.quinox.utils.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

/**
 * The disk cache whose contents are stored encrypted (the storage's encryptor), in the app's cache
 * folder ("security_lru_cache"): each entry is a data file and a properties file beside it (owner,
 * group, file name, time made, seconds valid, description), named by the hash of its group and
 * file name. An entry past its validity reads as absent and is removed; when a new entry would
 * pass the maximum size, the least recently used entries go first.
 */
public class SecurityLruDiskCache {

    private static final String TAG = "SecurityLruDiskCache";
    private static final String FOLDER = "security_lru_cache";
    private static final long MAX_SIZE = 20L * 1024 * 1024;
    private static final String META = ".meta";

    private static SecurityLruDiskCache sInstance;

    private final Context mContext;
    private final File mDirectory;

    public static synchronized SecurityLruDiskCache getInstance() {
        if (sInstance == null) {
            Context context = AlipayApplication.getInstance().getApplicationContext();
            sInstance = new SecurityLruDiskCache(context, new File(context.getCacheDir(), FOLDER));
        }
        return sInstance;
    }

    private SecurityLruDiskCache(Context context, File directory) {
        mContext = context;
        mDirectory = directory;
    }

    public synchronized void open() {
        if (!mDirectory.exists() && !mDirectory.mkdirs()) {
            LoggerFactory.getTraceLogger().warn(TAG, "can't make " + mDirectory);
        }
    }

    public void close() {
    }

    public synchronized byte[] get(String group, String filename) {
        File data = dataFile(group, filename);
        Properties meta = readMeta(data);
        if (meta == null || !data.exists() || !filename.equals(meta.getProperty("filename"))) {
            return null;
        }
        long made = Long.parseLong(meta.getProperty("time", "0"));
        long valid = Long.parseLong(meta.getProperty("valid", "0"));
        if (valid > 0 && made + valid * 1000 < System.currentTimeMillis()) {
            delete(data);
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(data);
            String plain = TaobaoSecurityEncryptor.decrypt(mContext, new String(StreamUtil.streamToBytes(in), "UTF-8"));
            if (plain == null) {
                delete(data);
                return null;
            }
            data.setLastModified(System.currentTimeMillis());
            return Base64.decode(plain, Base64.NO_WRAP);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
            return null;
        } finally {
            StreamUtil.closeSafely(in);
        }
    }

    public synchronized void put(String key, String group, String filename, byte[] content, long maxTime,
                                 long validTime, String description) {
        if (filename == null || content == null) {
            return;
        }
        open();
        String encrypted = TaobaoSecurityEncryptor.encrypt(mContext, Base64.encodeToString(content, Base64.NO_WRAP));
        if (encrypted == null) {
            LoggerFactory.getTraceLogger().warn(TAG, "encrypt failed, " + filename + " not stored");
            return;
        }
        File data = dataFile(group, filename);
        delete(data);
        byte[] bytes;
        try {
            bytes = encrypted.getBytes("UTF-8");
        } catch (IOException e) {
            return;
        }
        trimTo(MAX_SIZE - bytes.length);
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
            out.write(bytes);
            metaOut = new FileOutputStream(metaFile(data));
            meta.store(metaOut, null);
        } catch (IOException e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
            delete(data);
        } finally {
            StreamUtil.closeSafely(out);
            StreamUtil.closeSafely(metaOut);
        }
    }

    public synchronized void remove(String filename) {
        removeWhere("filename", filename);
    }

    public synchronized void removeByGroup(String group) {
        removeWhere("group", String.valueOf(group));
    }

    public String getDirectory() {
        return mDirectory.getAbsolutePath();
    }

    public long getMaxsize() {
        return MAX_SIZE;
    }

    public synchronized long getSize() {
        long size = 0;
        File[] files = mDirectory.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.length();
            }
        }
        return size;
    }

    /** Removes the least recently used entries until the cache holds at most the given size. */
    private void trimTo(long size) {
        File[] files = mDirectory.listFiles();
        if (files == null) {
            return;
        }
        List<File> entries = new ArrayList<File>();
        for (File file : files) {
            if (!file.getName().endsWith(META)) {
                entries.add(file);
            }
        }
        File[] sorted = entries.toArray(new File[0]);
        Arrays.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        long total = getSize();
        for (int i = 0; i < sorted.length && total > size; i++) {
            total -= sorted[i].length() + metaFile(sorted[i]).length();
            delete(sorted[i]);
        }
    }

    private File dataFile(String group, String filename) {
        String name = Integer.toHexString((String.valueOf(group) + "/" + filename).hashCode());
        return new File(mDirectory, name);
    }

    private static File metaFile(File data) {
        return new File(data.getPath() + META);
    }

    private void removeWhere(String property, String value) {
        File[] files = mDirectory.listFiles();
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

    private static void delete(File data) {
        data.delete();
        metaFile(data).delete();
    }
}
