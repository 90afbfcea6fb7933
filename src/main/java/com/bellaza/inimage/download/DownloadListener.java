package com.bellaza.inimage.download;

import java.util.List;

/** Hears a batch download (DownloadManager2.dispatchProgress sends one of these per change). */
public interface DownloadListener {
    /** Every file of the batch has finished. */
    void onComplete();

    /** Every file has started and these have arrived. */
    void onFilesReady(List<DownloadItem> files);

    /** Percentage of the batch's files that have finished. */
    void onProgress(int rate);
}
