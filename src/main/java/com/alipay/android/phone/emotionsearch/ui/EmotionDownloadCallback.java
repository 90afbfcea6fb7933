/*
 * Receives download events for one emotion item on behalf of the floating tips popup, and acts
 * only on errors and on completion. On completion it stores the saved path on the item. It then
 * posts a DownloadFinishedTask to the popup's main-looper handler, so the views are only touched
 * on the main thread.
 */
package com.alipay.android.phone.emotionsearch.ui;

import com.alipay.android.phone.emotionsearch.model.EmotionItem;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.mobile.common.logging.api.LoggerFactory;

public final class EmotionDownloadCallback implements APFileDownCallback {

    final EmotionFloatingTips tips;
    final EmotionItem task;

    public EmotionDownloadCallback(EmotionFloatingTips tips, EmotionItem task) {
        this.tips = tips;
        this.task = task;
    }

    @Override
    public final void onDownloadStart(APMultimediaTaskModel apMultimediaTaskModel) {
    }

    @Override
    public final void onDownloadProgress(APMultimediaTaskModel apMultimediaTaskModel, int i, long l, long l1) {
    }

    @Override
    public final void onDownloadError(APMultimediaTaskModel apMultimediaTaskModel, APFileDownloadRsp rsp) {

        // Errors are only logged under the popup's tag, and nothing on screen changes.
        LoggerFactory.getTraceLogger().error("EmotionFloatingTips", rsp.getMsg());
    }

    @Override
    public final void onDownloadFinished(APMultimediaTaskModel apMultimediaTaskModel, APFileDownloadRsp rsp) {
        LoggerFactory.getTraceLogger().info("EmotionFloatingTips", "下载完成!!!!!");
        // The path is stored before posting, so the item keeps its local file even if the popup
        // has already moved on to another item.
        task.localPath = rsp.getFileReq().getSavePath();
        tips.mainHandler.post(new DownloadFinishedTask(this, rsp));
    }

    @Override
    public final void onDownloadBatchProgress(APMultimediaTaskModel apMultimediaTaskModel, int i, int i1, long l, long l1) {
    }
}
