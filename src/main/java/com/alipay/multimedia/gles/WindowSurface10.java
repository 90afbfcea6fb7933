package com.alipay.multimedia.gles;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLSurface;

/** An EGL surface that shows on a window (a Surface or a SurfaceTexture). */
public class WindowSurface10 {
    private final EglCore10 eglCore;
    private EGLSurface eglSurface;
    private Surface surface;
    private final boolean releaseSurface;

    /** @param releaseSurface whether releasing this also releases {@code surface} */
    public WindowSurface10(EglCore10 eglCore, Surface surface, boolean releaseSurface) {
        this.eglCore = eglCore;
        this.surface = surface;
        this.releaseSurface = releaseSurface;
        this.eglSurface = eglCore.createWindowSurface(surface);
    }

    public WindowSurface10(EglCore10 eglCore, SurfaceTexture surfaceTexture) {
        this.eglCore = eglCore;
        this.releaseSurface = false;
        this.eglSurface = eglCore.createWindowSurface(surfaceTexture);
    }

    public void makeCurrent() {
        eglCore.makeCurrent(eglSurface);
    }

    public boolean swapBuffers() {
        return eglCore.swapBuffers(eglSurface);
    }

    public void release() {
        if (eglSurface != null && eglSurface != EGL10.EGL_NO_SURFACE) {
            eglCore.releaseSurface(eglSurface);
        }
        eglSurface = EGL10.EGL_NO_SURFACE;
        if (surface != null && releaseSurface) {
            surface.release();
        }
        surface = null;
    }
}
