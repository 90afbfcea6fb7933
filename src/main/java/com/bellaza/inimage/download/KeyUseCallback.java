package com.bellaza.inimage.download;

/** Hears a key-use (one-tap paster) download: its progress, each key use, and the end. */
public interface KeyUseCallback<T> {
    void onProgress(int progress);

    /** Returns whether the key use was taken. */
    boolean onKeyUse(T keyUse);

    void onFinish(int result);
}
