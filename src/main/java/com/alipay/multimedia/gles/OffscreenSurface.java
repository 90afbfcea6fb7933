package com.alipay.multimedia.gles;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLSurface;

/** An EGL surface off the screen (a pbuffer) of a size, to make a context current for drawing into textures. */
public class OffscreenSurface {
    private final EglCore10 eglCore;
    private EGLSurface eglSurface;

    public OffscreenSurface(EglCore10 eglCore, int width, int height) {
        this.eglCore = eglCore;
        this.eglSurface = eglCore.createOffscreenSurface(width, height);
    }

    public void makeCurrent() {
        eglCore.makeCurrent(eglSurface);
    }

    public void release() {
        if (eglSurface != null && eglSurface != EGL10.EGL_NO_SURFACE) {
            eglCore.releaseSurface(eglSurface);
        }
        eglSurface = EGL10.EGL_NO_SURFACE;
    }
}
