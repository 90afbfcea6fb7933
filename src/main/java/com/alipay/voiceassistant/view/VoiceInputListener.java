package com.alipay.voiceassistant.view;

/** The voice button's gestures: press, move in or out of the button, release (valid inside it). */
public interface VoiceInputListener {
    void onPress();

    void onRelease(boolean valid);

    void onMove(boolean moveOut);
}
