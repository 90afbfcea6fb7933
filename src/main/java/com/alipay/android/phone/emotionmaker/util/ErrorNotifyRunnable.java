/*
 * Runnable that notifyFailure posts when a picture could not be decoded or saved; running it
 * passes the error code to the listener's onPictureProcessError on the posting Handler's thread.
 */
package com.alipay.android.phone.emotionmaker.util;

import com.alipay.android.phone.emotionmaker.view.PreviewSurfaceView;

final class ErrorNotifyRunnable implements Runnable {
    final TakePictureProcessor processor;
    final PreviewSurfaceView.TakePictureListener listener;
    final int errorCode;
    final byte[] data;


    ErrorNotifyRunnable(TakePictureProcessor processor, PreviewSurfaceView.TakePictureListener listener, byte[] data) {
        this.processor = processor;
        this.listener = listener;
        // The code is set here rather than passed in, so every failure reported this way carries
        // 103.
        this.errorCode = 103;
        this.data = data;
    }

    @Override
    public final void run() {
        listener.onPictureProcessError(errorCode);
    }
}
