package com.alipay.android.phone.mobilecommon.multimedia.audio;

import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioInfo;

/** Hears a clip's download. */
public interface APAudioDownloadCallback {
    void onDownloadStart(APAudioInfo info);

    void onDownloadFinished(APAudioInfo info);

    void onDownloadError(APAudioInfo info, APAudioDownloadRsp rsp);
}
