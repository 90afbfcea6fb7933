package com.alipay.mobile.common.logging.util;

import android.content.Context;

import java.io.File;

/**
 * Out-of-memory heap dumps: whether to write one, and removing old ones.
 */
public class MemoryUtil {

    private static final String DUMP_DIR = "oom_dump";
    private static final long EXPIRE_TIME = 7L * 24 * 60 * 60 * 1000;

    private static volatile boolean sShouldDumpOOMHeap = false;

    public static void setShouldDumpOOMHeap(boolean shouldDump) {
        sShouldDumpOOMHeap = shouldDump;
    }

    /** Deletes the dump files older than a week, or all of them when {@code clearAll}. */
    public static void clearExpiredFiles(Context context, boolean clearAll) {
        if (context == null) {
            return;
        }
        File[] files = new File(context.getFilesDir(), DUMP_DIR).listFiles();
        if (files == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File file : files) {
            if (clearAll || now - file.lastModified() > EXPIRE_TIME) {
                file.delete();
            }
        }
    }
}
