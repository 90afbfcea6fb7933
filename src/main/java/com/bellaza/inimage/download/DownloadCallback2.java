package com.bellaza.inimage.download;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;

/** The file service's callback for one SingleFileDownloader download: its end is posted back. */
final class DownloadCallback2 implements APFileDownCallback {
    final SingleFileDownloader downloader;
    final String id;

    DownloadCallback2(SingleFileDownloader downloader, String id) {
        this.downloader = downloader;
        this.id = id;
    }

    @Override
    public void onDownloadFinished(APMultimediaTaskModel taskModel, APFileDownloadRsp rsp) {
        downloader.postSuccess(id);
    }

    @Override
    public void onDownloadError(APMultimediaTaskModel taskModel, APFileDownloadRsp rsp) {
        downloader.postFailure(id);
    }
}
