package com.alipay.mobile.common.cache.disk.lru;

import android.content.Context;
import android.util.Base64;

import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.quinox.utils.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static com.alipay.mobile.framework.service.common.impl.DiskCacheServiceImpl.dataFile;
import static com.alipay.mobile.framework.service.common.impl.DiskCacheServiceImpl.delete;
import static com.alipay.mobile.framework.service.common.impl.DiskCacheServiceImpl.isLive;
import static com.alipay.mobile.framework.service.common.impl.DiskCacheServiceImpl.metaFile;
import static com.alipay.mobile.framework.service.common.impl.DiskCacheServiceImpl.removeWhere;
import static com.alipay.mobile.framework.service.common.impl.DiskCacheServiceImpl.sizeOf;
import static com.alipay.mobile.framework.service.common.impl.DiskCacheServiceImpl.store;

/**
 * The disk cache whose contents are stored encrypted (the storage's encryptor), in the app's cache
 * folder ("security_lru_cache"), laid out as the plain disk cache's (DiskCacheServiceImpl, whose
 * file and meta handling it uses): each entry a data file and a properties file beside it. An
 * entry past its validity reads as absent and is removed; when a new entry would pass the maximum
 * size, the least recently used entries go first.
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
        File data = dataFile(mDirectory, group, filename);
        if (!isLive(data, filename)) {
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
        File data = dataFile(mDirectory, group, filename);
        delete(data);
        byte[] bytes;
        try {
            bytes = encrypted.getBytes("UTF-8");
        } catch (IOException e) {
            return;
        }
        trimTo(MAX_SIZE - bytes.length);
        store(data, bytes, key, group, filename, maxTime, validTime, description);
    }

    public synchronized void remove(String filename) {
        removeWhere(mDirectory, "filename", filename);
    }

    public synchronized void removeByGroup(String group) {
        removeWhere(mDirectory, "group", String.valueOf(group));
    }

    public String getDirectory() {
        return mDirectory.getAbsolutePath();
    }

    public long getMaxsize() {
        return MAX_SIZE;
    }

    public synchronized long getSize() {
        return sizeOf(mDirectory);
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
}
