/*
 * Downloads a list of files as a group and reports overall progress to one DownloadListener.
 * startDownloads removes duplicates by id, rewriting the caller's list in place, and posts a
 * DownloadStarter. The starter fills tasks with one DownloadTask per file and starts them. As
 * tasks change state, dispatchProgress counts their flags and chooses between onComplete,
 * onFilesReady and onProgress.
 */
package com.bellaza.inimage.download;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 一组文件的下载 */
public class DownloadManager2 {
    /**
     * Package-private and filled by DownloadStarter; the task flags read by dispatchProgress live
     * in these entries.
     */
    List<DownloadTask> tasks = new ArrayList<>();
    private DownloadListener callback;

    public DownloadManager2() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /** 按 id 对文件列表去重 */
    private List<DownloadItem> removeDuplicates(List<DownloadItem> defaultList) {
        // A later item with the same id overwrites an earlier one. HashMap values come back in no
        // set order, so the result may be ordered differently from the input.
        Map<String, DownloadItem> map = new HashMap<>();
        for (DownloadItem item : defaultList) {
            map.put(item.id, item);
        }

        List<DownloadItem> uniqueList = new ArrayList<>();
        uniqueList.addAll(map.values());

        return uniqueList;
    }

    /**
     * Cases are checked in this order: all tasks finished fires onComplete; otherwise all tasks
     * started with at least one success fires onFilesReady with those items; otherwise onProgress
     * fires. With zero tasks, finished equals total (0 == 0), so onComplete fires.
     */
    final void dispatchProgress() {
        int total = tasks.size();
        List<DownloadItem> succeeded = new ArrayList<>();
        int started = 0;
        int finished = 0;
        for (DownloadTask task : tasks) {
            if (task.started && task.finished) {
                finished++;
            }

            if (task.started) {
                started++;
            }

            if (task.started && task.succeeded) {
                succeeded.add(task.item);
            }
        }

        if (finished == total) { // 以完成下载
            if (callback != null) {
                callback.onComplete();
            }
        } else if (started == total && succeeded.size() > 0) { // 所有文件都以被识别
            if (callback != null) {
                callback.onFilesReady(succeeded);
            }
        } else {
            // 更新进度
            int rate = (int) (((float) finished / total) * 100);
            if (callback != null) {
                callback.onProgress(rate);
            }
        }
    }

    void startDownload(Context context, DownloadTask task) {
        DownloadItem file = task.item;
        SingleFileDownloader downloader = task.downloader;
        downloader.download(file.id, file.url, file.target, new ManagerCallback(this));
    }

    /**
     * Linear search that returns the first task whose item id equals the argument, or null if none
     * matches.
     */
    final DownloadTask findTask(String every) {
        for (DownloadTask task : tasks) {
            if (task.item.id.equals(every)) {
                return task;
            }
        }
        return null;
    }

    /**
     * A path counts as ready only if it is non-empty and names an existing file longer than zero
     * bytes, so an empty leftover file is downloaded again.
     */
    static boolean isFileReady(String path) {
        boolean ready = !TextUtils.isEmpty(path);
        if (ready) {
            File file = new File(path);
            return file.exists() && file.length() > 0;
        }
        return false;
    }

    public void startDownloads(final Context context, List<DownloadItem> files) {
        List<DownloadItem> uniqueFiles = removeDuplicates(files);
        // The caller's list now holds the de-duplicated items, and that same list object is handed
        // to DownloadStarter.
        files.clear();
        files.addAll(uniqueFiles);

        // new Handler() binds to the calling thread's Looper, so that thread must have one. The
        // starter runs later on that thread, after startDownloads has returned.
        Handler handler = new Handler();
        handler.post(new DownloadStarter(this, files, context));
    }

    public void setCallback(DownloadListener callback) {
        this.callback = callback;
    }

}
