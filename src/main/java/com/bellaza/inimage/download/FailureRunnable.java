package com.bellaza.inimage.download;

/** Posted by SingleFileDownloader.postFailure: marks the download done and tells its callback. */
final class FailureRunnable implements Runnable {
    final SingleFileDownloader downloader;
    final String id;

    FailureRunnable(SingleFileDownloader downloader, String id) {
        this.downloader = downloader;
        this.id = id;
    }

    @Override
    public void run() {
        downloader.done = true;
        if (downloader.callback != null) {
            downloader.callback.onFailure(id);
        }
    }
}
