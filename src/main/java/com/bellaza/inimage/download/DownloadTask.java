package com.bellaza.inimage.download;

/** One file of a DownloadManager2 batch and its state. */
class DownloadTask {
    final DownloadManager2 manager;
    DownloadItem item;
    SingleFileDownloader downloader;
    boolean started;
    boolean finished;
    boolean succeeded;

    DownloadTask(DownloadManager2 manager) {
        this.manager = manager;
    }
}
