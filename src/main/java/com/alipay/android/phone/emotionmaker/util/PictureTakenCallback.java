/*
 * Receives the JPEG bytes from the capture that TakePictureProcessor.takePicture starts, and
 * routes them. Null data becomes an error Runnable posted to the handler. Any other data goes to
 * processPicture along with the size and params chosen for this capture. Both branches log the
 * time elapsed since takePicture began.
 */
package com.alipay.android.phone.emotionmaker.util;

import android.hardware.Camera;
import android.os.Handler;

import com.alipay.android.phone.emotionmaker.view.PreviewSurfaceView;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.CameraParams;
import com.alipay.mobile.common.logging.LogCatLog;

final class PictureTakenCallback implements android.hardware.Camera.PictureCallback {
    final TakePictureProcessor processor;
    final Handler handler;
    final PreviewSurfaceView.TakePictureListener listener;
    final CameraParams params;
    final Camera.Size size;
    /**
     * Milliseconds taken at the start of takePicture; here it feeds only the cost log.
     */
    final long startTime;

    PictureTakenCallback(TakePictureProcessor processor, Handler handler, PreviewSurfaceView.TakePictureListener listener, CameraParams params, android.hardware.Camera.Size size, long startTime) {
        this.processor = processor;
        this.handler = handler;
        this.listener = listener;
        this.params = params;
        this.size = size;
        this.startTime = startTime;
    }

    @Override
    public final void onPictureTaken(final byte[] data, final android.hardware.Camera camera) {

        // data is empty, to notify error is necessary
        if (data == null) {
            LogCatLog.e("EmotionTaken", "onPictureTaken data is empty!!!");

            TakePictureProcessor tmpProcessor = this.processor;
            Handler tmpHandler = this.handler;
            PreviewSurfaceView.TakePictureListener tmpListener = this.listener;

            // post error
            tmpHandler.post(new EmptyDataNotifyRunnable(tmpProcessor , tmpListener, camera));
        } else {
            LogCatLog.d("EmotionTaken", "onPictureTaken start to doPictureProcess");
            // Runs on the thread that delivers this callback, and processPicture decides whether
            // the work stays on it or is posted.
            this.processor.processPicture(this.handler,
                    this.listener,
                    data,
                    this.params,
                    this.size);
        }

        // For the front camera this cost includes the synchronous decode and save; for other
        // cameras it covers only the dispatch.
        LogCatLog.d("EmotionTaken", "onPictureTaken cost: " + (System.currentTimeMillis() - this.startTime));
    }
}
