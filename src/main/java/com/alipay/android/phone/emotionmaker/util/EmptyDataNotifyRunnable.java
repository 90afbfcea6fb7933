/*
 * Runnable that PictureTakenCallback posts when the camera hands back no picture data; running it
 * calls the listener's onPictureTakenError on the thread of the Handler it was posted to.
 */
package com.alipay.android.phone.emotionmaker.util;

import android.hardware.Camera;

import com.alipay.android.phone.emotionmaker.view.PreviewSurfaceView;

final class EmptyDataNotifyRunnable implements Runnable {
    final TakePictureProcessor processor;
    final PreviewSurfaceView.TakePictureListener listener;
    final Camera camera;

    EmptyDataNotifyRunnable(TakePictureProcessor processor, PreviewSurfaceView.TakePictureListener listener, android.hardware.Camera camera) {
        this.processor = processor;
        this.listener = listener;
        this.camera = camera;
    }

    @Override
    public final void run() {
        this.listener.onPictureTakenError();
    }
}
