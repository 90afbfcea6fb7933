package com.bellaza.inimage.download;

/** Hears one file's download, on the thread that created the downloader. */
public interface FileCallback {
    void onSuccess(String id);

    void onFailure(String id);
}
