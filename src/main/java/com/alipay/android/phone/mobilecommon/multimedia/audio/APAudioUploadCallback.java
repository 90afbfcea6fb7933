package com.alipay.android.phone.mobilecommon.multimedia.audio;

import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioInfo;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioUploadRsp;

/** Hears a clip's upload. */
public interface APAudioUploadCallback {
    default void onUploadStart(APAudioInfo info) {
    }

    default void onUploadFinished(APAudioUploadRsp rsp) {
    }

    default void onUploadError(APAudioUploadRsp rsp) {
    }
}
