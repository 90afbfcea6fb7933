package com.alipay.mobile.antui.excutor;

/** Hears a file load: the file's content, or an error. */
public interface FileLoadCallback {
    void onFinished(String fileName, String content);

    void onError(String fileName, String message);
}
