/*
 * Delivers a successful capture to the listener on the posting Handler's thread. When run, it logs
 * the path along with a fresh CameraUtils.isFileValid check, then hands the path and the ImageInfo
 * width and height to onPictureTaken.
 */
package com.alipay.android.phone.emotionmaker.util;

import com.alipay.android.phone.emotionmaker.view.PreviewSurfaceView;
import com.alipay.mobile.common.logging.LogCatLog;

final class ProcessFinishedRunnable implements Runnable {
    final TakePictureProcessor processor;
    final String path;
    final ImageInfo info;
    final PreviewSurfaceView.TakePictureListener listener;

    ProcessFinishedRunnable(TakePictureProcessor processor, String path, ImageInfo info, PreviewSurfaceView.TakePictureListener listener) {
        this.processor = processor;
        this.path = path;
        this.info = info;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The validity check is only logged, and its result never stops the listener call below.
        LogCatLog.d("EmotionTaken", "notifyProcessFinished notify save process picture success, path: " + path + ", info: " + info
                + ", doubleCheck: " + CameraUtils.isFileValid(path));
        listener.onPictureTaken(path, info.width, info.height);
    }
}
