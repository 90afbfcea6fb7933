package com.alipay.android.phone.mobilecommon.multimedia.audio.data;

import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;

/** The end of a voice clip's download: its clip, a code (CODE_SUCCESS or the failure's) and a message. */
public class APAudioDownloadRsp extends APFileDownloadRsp {
    private APAudioInfo audioInfo;

    public APAudioInfo getAudioInfo() {
        return audioInfo;
    }

    public void setAudioInfo(APAudioInfo audioInfo) {
        this.audioInfo = audioInfo;
    }
}
