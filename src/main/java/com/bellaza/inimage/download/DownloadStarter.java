/*
 * Runnable that turns each DownloadItem into a DownloadTask with its own SingleFileDownloader and
 * adds it to the manager's task list. It then walks the tasks. A file already present at
 * LocalPathUtils.getPath(url) is marked finished at once and progress is dispatched. Otherwise the
 * download is started.
 */
package com.bellaza.inimage.download;

import android.content.Context;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.bellaza.inimage.util.LocalPathUtils;

import java.util.List;

class DownloadStarter implements Runnable {
    final DownloadManager2 manager;
    final List files;
    final Context context;

    DownloadStarter(DownloadManager2 manager, List files, Context context) {
        this.manager = manager;
        this.files = files;
        this.context = context;
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public void run() {
        // 1、 识别所有要下载的文件
        for (Object every : files) {
            DownloadItem file = (DownloadItem) every;
            DownloadTask task = new DownloadTask(manager);
            task.item = file;
            task.downloader = new SingleFileDownloader(context);
            manager.tasks.add(task);
        }

        // 2、 开始下载
        if (manager.tasks.isEmpty()) {
            manager.dispatchProgress();
        }
        // Each task is marked started before its check. Tasks that need a download skip the
        // dispatch here and report later through the manager's callback.
        for (int i = 0; i < manager.tasks.size(); i++) {
            DownloadTask task = manager.tasks.get(i);
            task.started = true;
            if (DownloadManager2.isFileReady(LocalPathUtils.getPath(task.item.url))) {
                task.finished = true;
            } else {
                manager.startDownload(context, task);
                continue;
            }
            manager.dispatchProgress();
        }
    }
}
