/*
 * Receives download events for one emotion item and hands each result to the adapter's main-looper
 * handler, so the UI updates run on the main thread whatever thread delivers the callback. Errors
 * and completion each post a runnable that carries this callback and reads its item, position and
 * adapter from it. Progress, batch-progress and start events are ignored.
 */
package com.alipay.android.phone.emotionsearch.adapter;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.emotionsearch.model.EmotionItem;
import com.alipay.mobile.common.logging.api.LoggerFactory;

public final class DownloadCallback2 implements APFileDownCallback {
               final EmotionItem item;
    final int position;
    final  SearchResultAdapter2 adapter;
    /**
     * Keeps the adapter, item and list position so the posted runnables can update exactly the row
     * this download belongs to.
     */
    public DownloadCallback2(SearchResultAdapter2 searchresultadapter2, EmotionItem emotionitem, int i)
    {
            adapter = searchresultadapter2;
        item = emotionitem;
        position = i;

    }
    @Override
    public  void onDownloadError(APMultimediaTaskModel aPMultimediaTaskModel, APFileDownloadRsp rsp) {
        // The response message is logged before the error runnable is queued, so it is recorded
        // even if the UI update never runs.
        LoggerFactory.getTraceLogger().error("EmotionSearch", rsp.getMsg());
        adapter.handler.post(new DownloadErrorRunnable(this));
    }

    @Override
    public  void onDownloadProgress(APMultimediaTaskModel aPMultimediaTaskModel, int progress, long l, long l2) {
    }

    @Override
    public  void onDownloadBatchProgress(APMultimediaTaskModel aPMultimediaTaskModel, int i, int i1, long l, long l2) {

    }

    @Override
    public void onDownloadFinished(APMultimediaTaskModel aPMultimediaTaskModel, APFileDownloadRsp rsp) {
        LoggerFactory.getTraceLogger().error("EmotionSearch", "下载完成!!!!!");

        // The response goes with the runnable because the saved file path is read from its request
        // on the main thread.
        adapter.handler.post(new DownloadFinishedRunnable(this,rsp));
    }

    @Override
    public  void onDownloadStart(APMultimediaTaskModel aPMultimediaTaskModel) {

    }
}
