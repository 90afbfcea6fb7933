package com.alipay.android.phone.mobilecommon.multimedia.audio.data;

/** How clips play: through the speaker or the earpiece. */
public class APAudioConfiguration {

    public enum PlayOutputMode {
        MODE_PHONE_SPEAKER, MODE_EAR_PHONE
    }

    private PlayOutputMode playOutputMode = PlayOutputMode.MODE_PHONE_SPEAKER;

    public PlayOutputMode getPlayOutputMode() {
        return playOutputMode;
    }

    public void setPlayOutputMode(PlayOutputMode playOutputMode) {
        this.playOutputMode = playOutputMode;
    }
}
