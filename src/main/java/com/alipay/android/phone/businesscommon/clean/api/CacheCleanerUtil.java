package com.alipay.android.phone.businesscommon.clean.api;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.alipay.android.phone.businesscommon.clean.info.ChatInfo;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * Storage figures and file work of the clean screen: the phone's storage size, the space the app
 * takes, folder sizes, deleting, size texts and the order of the chat list.
 */
public class CacheCleanerUtil {

    private static Context context() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    /** Whether the external storage is mounted and writable. */
    public static boolean isSdcardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Whether a scan and clean can run: the storage is there and its size can be read. */
    public static boolean canClean() {
        return isSdcardAvailable() && getTotalSize() > 0;
    }

    /** The size in bytes of the phone's storage that holds the app's data; 0 when it can't be read. */
    public static long getTotalSize() {
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            return statFs.getBlockCountLong() * statFs.getBlockSizeLong();
        } catch (Throwable t) {
            return 0;
        }
    }

    /** The bytes the app takes: its data folder and its folders on the external storage. */
    public static long getAlipaySize() {
        Context context = context();
        long size = getFileSize(new File(context.getApplicationInfo().dataDir));
        size += getFileSize(context.getExternalCacheDir());
        size += getFileSize(context.getExternalFilesDir(null));
        return size;
    }

    /** The bytes of a file, or of all files under a folder; 0 for null or a missing file. */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /** Deletes a file, or a folder with all it holds. */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /** A size as text: bytes under 1 KB, else KB, MB or GB with one decimal (e.g. "1.5MB"). */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        double value = size / 1024.0;
        String[] units = {"KB", "MB", "GB", "TB"};
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }

    /** The chats ordered by cache size, largest first (the list itself, sorted). */
    public static ArrayList<ChatInfo> sortChatInfos(ArrayList<ChatInfo> chatInfos) {
        Collections.sort(chatInfos, new Comparator<ChatInfo>() {
            @Override
            public int compare(ChatInfo a, ChatInfo b) {
                return Long.compare(b.fileSize, a.fileSize);
            }
        });
        return chatInfos;
    }
}
