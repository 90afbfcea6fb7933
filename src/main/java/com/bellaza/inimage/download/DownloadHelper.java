/*
 * Static entry points for downloads. A single file goes through a fresh Downloader with its
 * FileCallback. A list goes through a new DownloadManager2, which reports progress for the whole
 * group to the listener.
 */
package com.bellaza.inimage.download;

import android.content.Context;

import java.util.List;

public class DownloadHelper {

    public static void downloadFile(Context context, String id, String url, String saveDir, String filename, FileCallback callback) {
        new Downloader(context).download(id, url, saveDir, filename, callback);
    }

    public static void downloadFiles(Context context, List<DownloadItem> files, DownloadListener callback) {
        DownloadManager2 manager = new DownloadManager2();
        manager.setCallback(callback);
        manager.startDownloads(context, files);
    }
}
