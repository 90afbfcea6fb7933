package com.alipay.mobile.beehive.audio.v2;

import com.alipay.mobile.beehive.audio.v2.views.AudioPlayButton;

/** The one audio player of the app: what it plays now, and stopping it. */
public class GlobalAudioPlayer {
    private static final GlobalAudioPlayer INSTANCE = new GlobalAudioPlayer();

    public static GlobalAudioPlayer getInstance() {
        return INSTANCE;
    }

    /** The address of the audio playing now, or null. */
    public String getDataSource() {
        return AudioPlayButton.playingUrl();
    }

    public void stopAudio() {
        AudioPlayButton.stopPlaying();
    }
}
