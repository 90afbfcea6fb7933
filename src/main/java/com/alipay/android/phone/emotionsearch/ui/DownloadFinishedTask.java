/*
 * Posted to the main thread after a download finishes, this task shows the saved file in the
 * floating tips popup as a GIF or as a still image.
 */
package com.alipay.android.phone.emotionsearch.ui;

import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.mobile.common.utils.StringUtils;

final class DownloadFinishedTask implements Runnable {
    final EmotionDownloadCallback callback;
    final APFileDownloadRsp rsp;

    DownloadFinishedTask(EmotionDownloadCallback task, APFileDownloadRsp rsp) {
        this.callback = task;
        this.rsp = rsp;
    }

    @Override
    public final void run() {
        // If the popup's clickKey no longer matches this item's key, the result is dropped, so a
        // late download cannot replace a newer item.
        if (StringUtils.equals(callback.tips.clickKey, callback.task.key)) {
            if (callback.task.isGif)
                callback.tips.showGif(rsp.getFileReq().getSavePath());
            else
                callback.tips.showImage(rsp.getFileReq().getSavePath());
        }
    }
}
