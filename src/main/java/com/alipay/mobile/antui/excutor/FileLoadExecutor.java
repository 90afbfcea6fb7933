package com.alipay.mobile.antui.excutor;

/** Loads the files the widgets need, from the cache or the file service. */
public interface FileLoadExecutor {
    void download(FileLoadRequest request, FileLoadCallback callback);
}
