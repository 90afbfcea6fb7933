package com.alipay.android.phone.falcon.network;

import com.alipay.android.phone.falcon.upload.FalconUpLoad;

/** Told the outcome of a card picture's upload (see UploadManager.upload). */
public interface IUploadCallback {
    void onEventProcess(FalconUpLoad upLoad);
}
