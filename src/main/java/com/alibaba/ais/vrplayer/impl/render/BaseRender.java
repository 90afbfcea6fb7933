package com.alibaba.ais.vrplayer.impl.render;

import com.alibaba.ais.vrplayer.ui.UIManager;

/**
 * A renderer of the VR scene: its surface's callbacks (RenderSurfaceCallback) go to its scene's
 * UIManager.
 */
public abstract class BaseRender {

    /** The scene this renderer draws. */
    protected final UIManager uiManager;

    protected BaseRender(UIManager uiManager) {
        this.uiManager = uiManager;
    }
}
