/*
 * Forwards surface lifecycle callbacks to the UI layer. Creation goes to a static UIManager
 * method, while size changes and destruction go to the uiManager instance of the BaseRender given
 * at construction.
 */
package com.alibaba.ais.vrplayer.impl.render;

import android.view.SurfaceHolder;

import com.alibaba.ais.vrplayer.ui.UIManager;

/**
 * 接受SurfaceHolder.Callback的回调,并转发给UIManager
 *
 */
final class RenderSurfaceCallback implements SurfaceHolder.Callback {

    final BaseRender renderer;

    RenderSurfaceCallback(BaseRender renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // Does not read the renderer, so it works even before renderer.uiManager is used.
        UIManager.onSurfaceCreated();
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format,
                                     int width, int height) {
        // Only the new width and height are passed on; holder and format are not.
        renderer.uiManager.onSurfaceChanged(width, height);
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        renderer.uiManager.onSurfaceDestroyed();
    }

} // end of RenderSurfaceCallback
