/*
 * A Runnable that releases the renderer's SurfaceTexture and then its Surface, nulling each field
 * so a second run finds nothing to release.
 */
package com.alibaba.ais.vrplayer.impl.render.video;

/**
 * 用于销毁Video资源的Task
 */
final class StereoReleaseTask implements Runnable {

    final StereoRender renderer;

    StereoReleaseTask(StereoRender renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void run() {
        if (renderer.surfaceTexture != null) {
            renderer.surfaceTexture.release();
            renderer.surfaceTexture = null;
        }
        if (renderer.surface != null) {
            renderer.surface.release();
            renderer.surface = null;
        }
    }

}
