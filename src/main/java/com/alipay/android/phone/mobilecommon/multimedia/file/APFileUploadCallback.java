package com.alipay.android.phone.mobilecommon.multimedia.file;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;

/** Hears a file upload: its start, progress, and its end (finished or an error). */
public interface APFileUploadCallback {
    default void onUploadStart(APMultimediaTaskModel taskModel) {
    }

    default void onUploadProgress(APMultimediaTaskModel taskModel, int progress, long hasUpSize, long total) {
    }

    default void onUploadFinished(APMultimediaTaskModel taskModel, APFileUploadRsp rsp) {
    }

    default void onUploadError(APMultimediaTaskModel taskModel, APFileUploadRsp rsp) {
    }
}
