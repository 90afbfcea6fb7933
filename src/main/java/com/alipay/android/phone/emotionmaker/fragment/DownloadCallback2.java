/*
 * Receives the result of the template zip download started by downloadPackage. On an error it
 * posts DownloadErrorRunnable, which shows a retry tip. When the download finishes it starts
 * StickerUnzipTask, which unpacks and parses the package. Start and progress events are ignored.
 */
package com.alipay.android.phone.emotionmaker.fragment;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.mobile.common.logging.LogCatLog;

final class DownloadCallback2 implements APFileDownCallback {
    final EmotionStickerListFragment fragment;

    DownloadCallback2(EmotionStickerListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDownloadBatchProgress(APMultimediaTaskModel taskModel, int index, int total, long progress, long size) {
    }

    @Override
    public final void onDownloadError(APMultimediaTaskModel taskModel, APFileDownloadRsp rsp) {
        LogCatLog.d("EmotionSticker", "download package error");
        // Views are touched only inside the posted runnable, through postToUiThread, which drops
        // the runnable when the activity is finishing or the fragment is detached.
        fragment.postToUiThread(new DownloadErrorRunnable(this));
    }

    @Override
    public final void onDownloadFinished(APMultimediaTaskModel taskModel, APFileDownloadRsp rsp) {
        LogCatLog.d("EmotionSticker", "download package finished");

        //开始解析zip包及描述文件
        new StickerUnzipTask(fragment).execute();
    }

    @Override
    public final void onDownloadProgress(APMultimediaTaskModel taskModel, int percent, long progress, long size) {
    }

    @Override
    public final void onDownloadStart(APMultimediaTaskModel taskModel) {
    }
}
