package com.alibaba.ais.vrplayer.impl.view;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The GL view a panorama is shown in. Its key listener (PanoKeyListener) hands each key to
 * {@link #handleKeyEvent}, which the view for a kind of panorama implements.
 */
public abstract class PanoBaseGLSurfaceView extends GLSurfaceView {

    /** The view's accessibility tag. */
    String tag;

    public PanoBaseGLSurfaceView(Context context) {
        super(context);
    }

    /** Handles a key with the given strength. */
    protected abstract void handleKeyEvent(int keyCode, float value);
}
