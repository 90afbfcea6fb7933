/*
 * Manages the on-disk index under the app's files directory. prepareIndexPath returns the root
 * path and, along the way, deletes the search subdirectory when the stored root has moved or the
 * index exceeds NativeHandler.INDEX_SIZE megabytes; it also removes one index folder a single
 * time. Deleting sets a static flag that IndexScanner reads to mark scanning pending and resets
 * after a pass. recordDailySize reports the index size at most once per day. Timestamps and the
 * stored root live in the "search" preferences.
 */
package com.alibaba.android.babylon.index;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.android.babylon.search.NativeHandler;
import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.globalsearch.logging.SearchSizeLogTask;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;

import java.io.File;

/**
 * 全局搜索，索引数据清理任务
 * 
 */
public final class SearchCleaner {

    /**
     * 索引根目录
     */
    private static String rootPath;

    /**
     * 标记索引是否被清空
     */
    private static boolean indexCleared = false;

    public SearchCleaner() {

    }

    /**
     * 获取指定目录的文件大小
     */
    private static long directorySize(File paramFile) {
        long l;
        try {
            // An exception at this level, such as a null listing for a missing directory, turns
            // this level's total into -1.
            File[] arrayOfFile = paramFile.listFiles();

            int i = arrayOfFile.length;
            l = 0L;
            for (int j = 0; j < i; ++j) {
                File localFile = arrayOfFile[j];
                if (localFile.isDirectory())
                    l += directorySize(localFile);
                else {
                    l += localFile.length();
                }
            }
        } catch (Throwable localThrowable) {
            LogCatLog.printStackTraceAndMore(localThrowable);
            l = -1L;
        }

        return l;
    }

    /**
     * 获取索引目录根目录
     */
    public static String prepareIndexPath() {
        String path = null;
        // rootPath is set only here and is read by recordDailySize, so this must run first.
        rootPath = AlipayApplication.getInstance().getApplicationContext().getFilesDir()
            .getAbsolutePath();

        try {
            //判断索引根路径是否发生变化
            SharedPreferences sp = AlipayApplication.getInstance()
                .getApplicationContext().getSharedPreferences("search", 0);
            if (sp != null) {
                path = sp.getString("indexPath", null);
            }

            // When the stored path differs, including the first run where none is stored, the new
            // root is saved and the old root's search folder is deleted. With no stored path,
            // deleteIndexDir does nothing.
            if (!TextUtils.equals(path, rootPath)) {
                SharedPreferences sp2 = AlipayApplication.getInstance()
                    .getApplicationContext().getSharedPreferences("search", 0);
                if (sp2 != null) {
                    sp2.edit().putString("indexPath", rootPath).apply();
                }
                deleteIndexDir(path);
            } else {
                String tmpPath = rootPath;
                try {
                    //判断索引目录大小，超过128M清空
                    long fileSize = directorySize(new File(tmpPath + File.separator + "search"));
                    LogCatLog.e("search", "path file size is " + fileSize);
                    // Integer division truncates: 134217728 bytes is 128 MB and is kept, while 129
                    // MB exceeds INDEX_SIZE and deletes the folder. A size of -1 gives 0 MB.
                    int actualMb = (int) (fileSize / (1024 * 1024));
                    LogCatLog.e("search", "path file mb " + actualMb);
                    if (actualMb > NativeHandler.INDEX_SIZE) {
                        deleteIndexDir(tmpPath);
                    }
                } catch (Throwable tr) {
                    LogCatLog.printStackTraceAndMore(tr);
                }
            }

            //更新数据后，清空老数据，只清空一次
            //default-group-clear-time-10.0.20
            if (getLongPref("default-group-clear-time-10.0.20") == 0) {
                // Runs once, since the key has no timestamp until putRecordTime below stores one.
                // getIndexGroup("default") yields "default", so the allin folder under
                // alipay_search is deleted.
                String tmpPath = rootPath;
                String groupName = getIndexGroup("default");

                if ("default".equals(groupName)) {
                    String fileName = tmpPath + File.separator + "search" + File.separator
                                      + "alipay_search" + File.separator + "allin";
                    deleteFile(new File(fileName));
                }
                putRecordTime("default-group-clear-time-10.0.20");

            }

        } catch (Exception e) {
            // A failure in the preference or deletion steps is logged, and the root path is still
            // returned.
            LogCatLog.printStackTraceAndMore(e);
        }

        return rootPath;
    }

    /**
     * 获取分部分组名
     */
    public static String getIndexGroup(String indexName) {
        // Index names containing "chatmsg" map to the chat group and all others to default;
        // indexName must not be null.
        return indexName.contains("chatmsg")? "chat" : "default";
    }

    /**
     * 记录索引目录，每天一次检查大小
     */
    public static void recordDailySize() {
        try {
            long lastRecordTime = getLongPref("recordtime");
            // Measures and reports only when more than 24 hours (86400000 ms) have passed since
            // the stored record time. A missing time reads as 0, so a first call reports.
            if (System.currentTimeMillis() - lastRecordTime > 24 * 60 * 60 * 1000) {
                String tmpPath = rootPath;
                long fileSize = directorySize(new File(tmpPath + File.separator + "search"));
                // Megabytes are truncated by integer division and reported alongside the raw byte
                // count.
                long actualMb = (int) (fileSize / (1024 * 1024));
                ThreadHandler.getInstance()
                    .addMonitorTask(new SearchSizeLogTask(fileSize, actualMb));
                putRecordTime("recordtime");
            } else {
                LogCatLog.i("search", "record has done today");
            }

        } catch (Throwable tr) {
            LogCatLog.printStackTraceAndMore(tr);
        }
    }

    /**
     * 删除文件或目录
     */
    private static void deleteFile(File file) {
        try {
            // Null or nonexistent files are ignored, and failures are logged and swallowed, so
            // callers see no exception.
            if (file != null && file.exists()) {
                if (file.isFile()) {
                    if (file.delete()) {
                        LogCatLog.d("search", ">>删除文件<<" + file.getAbsolutePath());
                    }
                } else {
                    deleteDirectory(file);
                }
            }
        } catch (Throwable e) {
            LogCatLog.printStackTraceAndMore(e);
        }
    }

    /**
     * 删除索引目录，重置
     */
    private static void deleteIndexDir(String path) {
        // Null or empty paths are skipped without setting the flag. Otherwise the flag is set
        // before deleting and stays set even if the deletion fails.
        if (!TextUtils.isEmpty(path)) {
            indexCleared = true;
            File subDir = new File(path + File.separator + "search");
            deleteFile(subDir);
        }
    }

    /**
     * 获取时间数据
     */
    private static long getLongPref(String key) {
        // Returns 0 when the preferences or the key are absent, which callers treat as never
        // recorded.
        SharedPreferences preferences = AlipayApplication.getInstance().getApplicationContext()
            .getSharedPreferences("search", 0);
        long time = 0L;
        if (preferences != null) {
            time = preferences.getLong(key, 0);
        }
        return time;
    }

    public static void resetIndexCleared() {
        indexCleared = false;
    }

    /**
     * Children are deleted first through deleteFile because File.delete fails on a non-empty
     * directory; a null listing is treated as empty.
     */
    private static void deleteDirectory(File file) {
        if (file.isDirectory()) {
            final File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                if (file.delete()) {
                    LogCatLog.d("search", "$$删除文件夹$$" + file.getAbsolutePath());
                }
                return;
            }

            for (File f : files) {
                deleteFile(f);
            }

            if (file.delete()) {
                LogCatLog.d("search", "$$删除文件夹$$" + file.getAbsolutePath());
            }
        }
    }

    /**
     * 记录时间
     */
    private static void putRecordTime(String key) {
        SharedPreferences sp = AlipayApplication.getInstance()
            .getApplicationContext().getSharedPreferences("search", 0);
        if (sp != null) {
            // apply writes asynchronously, so the time is visible in memory at once but may reach
            // disk later.
            sp.edit().putLong(key, System.currentTimeMillis()).apply();
        }
    }

    public static boolean isIndexCleared() {
        return indexCleared;
    }

}
