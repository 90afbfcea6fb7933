package com.alipay.android.phone.mobilecommon.multimedia.file;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;

/** Hears a file download: its start, progress, and its end (finished or an error). */
public interface APFileDownCallback {
    default void onDownloadStart(APMultimediaTaskModel taskModel) {
    }

    default void onDownloadProgress(APMultimediaTaskModel taskModel, int progress, long hasDownSize, long total) {
    }

    default void onDownloadBatchProgress(APMultimediaTaskModel taskModel, int progress, int curIndex,
                                         long hasDownSize, long total) {
    }

    default void onDownloadFinished(APMultimediaTaskModel taskModel, APFileDownloadRsp rsp) {
    }

    default void onDownloadError(APMultimediaTaskModel taskModel, APFileDownloadRsp rsp) {
    }
}
