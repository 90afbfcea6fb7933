package com.alibaba.ais.vrplayer.impl.render.video;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.alibaba.ais.vrplayer.impl.render.BaseRender;
import com.alibaba.ais.vrplayer.ui.UIManager;

/**
 * Renders a video into the VR scene: the player draws into {@link #surface}, which is backed by
 * {@link #surfaceTexture}; StereoReleaseTask frees both.
 */
public class StereoRender extends BaseRender {

    /** The texture the video frames arrive in, null once released. */
    SurfaceTexture surfaceTexture;
    /** The player's surface over the texture, null once released. */
    Surface surface;

    public StereoRender(UIManager uiManager) {
        super(uiManager);
    }
}
