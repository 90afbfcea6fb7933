package com.alipay.android.phone.mobilecommon.multimedia.audio.data;

import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;

/** The end of a voice clip's upload: its clip, a code (CODE_SUCCESS or the failure's) and a message. */
public class APAudioUploadRsp extends APFileDownloadRsp {
    /** 0 when the recording before the upload ended normally. */
    public int recordState;
    private APAudioInfo audioInfo;

    public APAudioInfo getAudioInfo() {
        return audioInfo;
    }

    public void setAudioInfo(APAudioInfo audioInfo) {
        this.audioInfo = audioInfo;
    }
}
