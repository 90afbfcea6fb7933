package com.alipay.android.phone.falcon.upload;

/** Told whether an upload was taken by the server, with the upload's id (its token). */
public interface UploadCallback {
    void uploadResult(boolean success, String taskId);
}
