package com.bellaza.inimage.download;

/** Posted by SingleFileDownloader.postSuccess: marks the download done and tells its callback. */
final class SuccessRunnable implements Runnable {
    final SingleFileDownloader downloader;
    final String id;

    SuccessRunnable(SingleFileDownloader downloader, String id) {
        this.downloader = downloader;
        this.id = id;
    }

    @Override
    public void run() {
        downloader.done = true;
        if (downloader.callback != null) {
            downloader.callback.onSuccess(id);
        }
    }
}
