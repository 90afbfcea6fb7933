/*
 * Runs on the main thread after a successful download and passes the item, its saved file path and
 * its position to the adapter's download listener.
 */
package com.alipay.android.phone.emotionsearch.adapter;

import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;

final class DownloadFinishedRunnable implements Runnable {
    final DownloadCallback2 callback;
    final APFileDownloadRsp response;

    DownloadFinishedRunnable(DownloadCallback2 downloadcallback2, APFileDownloadRsp rsp)
    {
        this.callback = downloadcallback2;
        this.response = rsp;
    }

    public final void run()
    {

        // The adapter's listener must be set before any download finishes, or this dereference
        // fails.
        callback.adapter.callback.onImageDownloaded(callback.item, response.getFileReq().getSavePath(), callback.position);
    }
}
