/*
 * Callback through which the camera preview surface reports a failure.
 */
package com.alipay.android.phone.emotionmaker.view;

public interface PreviewSurfaceCallback {
    /**
     * preview SurfaceView error
     */
    public abstract void onPreviewError();
}
