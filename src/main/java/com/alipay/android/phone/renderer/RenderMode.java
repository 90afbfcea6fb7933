package com.alipay.android.phone.renderer;

/**
 * How the render thread draws the camera: from the camera's texture while tracking runs apart
 * from drawing, or from the YUV frames themselves while tracking reads each frame in sync.
 */
public enum RenderMode {
    DrawAsyncCompOES,
    DrawSyncCompYUV
}
