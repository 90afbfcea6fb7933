package com.alipay.android.phone.mobilecommon.multimedia.video;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoUploadRsp;

/** Hears a video upload: its start, progress, and its end (finished or failed). */
public interface APVideoUploadCallback {
    default void onUploadStart(APMultimediaTaskModel task) {
    }

    default void onUploadProgress(APMultimediaTaskModel task, int progress) {
    }

    default void onUploadFinished(APVideoUploadRsp rsp) {
    }

    default void onUploadError(APVideoUploadRsp rsp) {
    }
}
