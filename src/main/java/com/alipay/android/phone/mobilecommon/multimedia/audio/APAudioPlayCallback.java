package com.alipay.android.phone.mobilecommon.multimedia.audio;

import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioInfo;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioPlayRsp;

/** Hears a clip's playing. */
public interface APAudioPlayCallback {
    void onPlayStart(APAudioInfo info);

    void onPlayCompletion(APAudioInfo info);

    void onPlayCancel(APAudioInfo info);

    void onPlayError(APAudioPlayRsp rsp);
}
