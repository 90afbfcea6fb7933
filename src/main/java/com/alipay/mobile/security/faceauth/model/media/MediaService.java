package com.alipay.mobile.security.faceauth.model.media;

/** Plays the face check's sound prompts (assets by name). */
public interface MediaService {

    /** Starts the asset's sound and answers its length in ms (0 when it is not known). */
    int play(String asset);

    /** Plays the asset's sound to its end before returning. */
    void playInSync(String asset);

    void stop();

    boolean isMute();

    void setMute(boolean mute);

    void destroy();
}
