package com.alipay.android.phone.alice.internal;

import com.alipay.android.phone.alice.Ant3DFileDescriptor;

/**
 * The 3D engine's events for the view that shows it, and its requests to load a file.
 */
public interface IGameListener {
    void onEvent(String eventName, String eventValue);

    Ant3DFileDescriptor loadFile(String path, String file);

    void onNodeClick(String nodeName);

    void onAnimationBegin(String animName);

    void onAnimationEnd(String animName);

    void onInitError(String errMsg);

    void onFirstFrame();
}
