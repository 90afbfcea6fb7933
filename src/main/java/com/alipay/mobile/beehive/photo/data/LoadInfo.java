package com.alipay.mobile.beehive.photo.data;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.mobile.beehive.service.PhotoInfo;

/**
 * The state of one photo's load in a photo grid, and its callback: the photo (its mark is drawn on
 * it), whether it is loading, the load's task id, and whether it ended well.
 */
public class LoadInfo implements APImageDownLoadCallback {
    public PhotoInfo photoItem;
    public volatile boolean loading;
    public volatile boolean succeeded;
    public String taskId;
    public int progress;

    @Override
    public void onSucc(APImageDownloadRsp rsp) {
        loading = false;
        succeeded = true;
    }

    @Override
    public void onError(APImageDownloadRsp rsp, Exception e) {
        loading = false;
        succeeded = false;
    }

    @Override
    public void onProcess(String sourcePath, int progress) {
        this.progress = progress;
    }
}
