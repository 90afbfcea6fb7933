package com.alipay.mobile.scan.arplatform.app.js.interfaces;

import java.util.ArrayList;

/**
 * What the scene script can do with the AR video or animation: list and play its clips, move,
 * turn and scale it, pause and resume.
 */
public interface IVideoEngineSupport {
    ArrayList<String> getAnimationClips();

    void play(String clip, int repeatTime);

    void translate(float x, float y, float duration);

    void rotate(float x, float y, float z);

    void scale(float factor, float duration, float repeat);

    void pause();

    void resume();
}
