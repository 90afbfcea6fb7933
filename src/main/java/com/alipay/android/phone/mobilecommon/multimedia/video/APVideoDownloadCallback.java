package com.alipay.android.phone.mobilecommon.multimedia.video;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoDownloadRsp;

/** Hears a video download: its start, progress, its thumbnail, and its end. */
public interface APVideoDownloadCallback {
    default void onDownloadStart(APMultimediaTaskModel taskModel) {
    }

    default void onDownloadProgress(APMultimediaTaskModel taskModel, int progress) {
    }

    default void onThumbDownloadFinished(APVideoDownloadRsp rsp) {
    }

    default void onDownloadFinished(APVideoDownloadRsp rsp) {
    }

    default void onDownloadError(APVideoDownloadRsp rsp) {
    }
}
