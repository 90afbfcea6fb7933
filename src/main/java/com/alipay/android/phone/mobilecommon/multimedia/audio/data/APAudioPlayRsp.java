package com.alipay.android.phone.mobilecommon.multimedia.audio.data;

import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;

/** The end of a voice clip's play: its clip, a code (CODE_SUCCESS or the failure's) and a message. */
public class APAudioPlayRsp extends APFileDownloadRsp {
    private APAudioInfo audioInfo;

    public APAudioInfo getAudioInfo() {
        return audioInfo;
    }

    public void setAudioInfo(APAudioInfo audioInfo) {
        this.audioInfo = audioInfo;
    }
}
