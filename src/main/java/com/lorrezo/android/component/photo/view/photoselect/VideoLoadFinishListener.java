package com.lorrezo.android.component.photo.view.photoselect;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;

/**
 * Hears whether an album video's cover loaded: the video service's image callback reduced to
 * success or failure.
 */
public abstract class VideoLoadFinishListener implements APImageDownLoadCallback {

    public abstract void videoLoadFinished(boolean success);

    @Override
    public void onSucc(APImageDownloadRsp rsp) {
        videoLoadFinished(true);
    }

    @Override
    public void onError(APImageDownloadRsp rsp, Exception e) {
        videoLoadFinished(false);
    }

    @Override
    public void onProcess(String sourcePath, int progress) {
    }
}
