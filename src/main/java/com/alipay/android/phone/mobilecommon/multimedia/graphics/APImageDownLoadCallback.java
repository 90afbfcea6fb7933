package com.alipay.android.phone.mobilecommon.multimedia.graphics;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;

/**
 * Told how an image load goes: its progress (0-100), then success or failure.
 */
public interface APImageDownLoadCallback {
    void onSucc(APImageDownloadRsp rsp);

    void onError(APImageDownloadRsp rsp, Exception e);

    void onProcess(String sourcePath, int progress);
}
