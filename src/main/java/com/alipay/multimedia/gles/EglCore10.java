package com.alipay.multimedia.gles;

import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * The EGL state of a GL thread, through the EGL10 API: the display, a config (RGBA 8888, GLES 2)
 * and a context, shared with a given one if asked. The surfaces to draw on are made from it
 * (WindowSurface10, OffscreenSurface).
 */
public class EglCore10 {
    private static final String TAG = "EglCore10";
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 4;

    private final EGL10 egl = (EGL10) EGLContext.getEGL();
    private EGLDisplay display = EGL10.EGL_NO_DISPLAY;
    private EGLContext context = EGL10.EGL_NO_CONTEXT;
    private EGLConfig config;

    public EglCore10() {
        this(null, 0);
    }

    /** @param sharedContext a context to share textures with, or null; {@code flags} are not used. */
    public EglCore10(EGLContext sharedContext, int flags) {
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (display == EGL10.EGL_NO_DISPLAY || !egl.eglInitialize(display, new int[2])) {
            throw new RuntimeException("EGL display not available");
        }
        int[] attributes = {
                EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        if (!egl.eglChooseConfig(display, attributes, configs, 1, count) || count[0] == 0) {
            throw new RuntimeException("no EGL config for RGBA 8888, GLES 2");
        }
        config = configs[0];
        context = egl.eglCreateContext(display, config,
                sharedContext == null ? EGL10.EGL_NO_CONTEXT : sharedContext,
                new int[]{EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
        if (context == null || context == EGL10.EGL_NO_CONTEXT) {
            throw new RuntimeException("EGL context not created: 0x" + Integer.toHexString(egl.eglGetError()));
        }
    }

    public EGLContext getContext() {
        return context;
    }

    public void release() {
        if (display != EGL10.EGL_NO_DISPLAY) {
            makeNothingCurrent();
            egl.eglDestroyContext(display, context);
            egl.eglTerminate(display);
        }
        display = EGL10.EGL_NO_DISPLAY;
        context = EGL10.EGL_NO_CONTEXT;
        config = null;
    }

    public void makeNothingCurrent() {
        if (display != EGL10.EGL_NO_DISPLAY) {
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        }
    }

    /** A surface that shows on {@code nativeWindow} (a Surface, SurfaceTexture or SurfaceHolder). */
    EGLSurface createWindowSurface(Object nativeWindow) {
        EGLSurface surface = egl.eglCreateWindowSurface(display, config, nativeWindow, new int[]{EGL10.EGL_NONE});
        if (surface == null || surface == EGL10.EGL_NO_SURFACE) {
            throw new RuntimeException("EGL window surface not created: 0x" + Integer.toHexString(egl.eglGetError()));
        }
        return surface;
    }

    EGLSurface createOffscreenSurface(int width, int height) {
        EGLSurface surface = egl.eglCreatePbufferSurface(display, config,
                new int[]{EGL10.EGL_WIDTH, width, EGL10.EGL_HEIGHT, height, EGL10.EGL_NONE});
        if (surface == null || surface == EGL10.EGL_NO_SURFACE) {
            throw new RuntimeException("EGL pbuffer surface not created: 0x" + Integer.toHexString(egl.eglGetError()));
        }
        return surface;
    }

    void makeCurrent(EGLSurface surface) {
        if (!egl.eglMakeCurrent(display, surface, surface, context)) {
            Log.e(TAG, "eglMakeCurrent failed: 0x" + Integer.toHexString(egl.eglGetError()));
        }
    }

    boolean swapBuffers(EGLSurface surface) {
        return egl.eglSwapBuffers(display, surface);
    }

    void releaseSurface(EGLSurface surface) {
        if (display != EGL10.EGL_NO_DISPLAY) {
            egl.eglDestroySurface(display, surface);
        }
    }
}
