/*
 * Decodes and saves a picture from a camera that is not front-facing, on the thread of the handler
 * it was posted to, and reports the outcome through the processor. The result counts as success
 * only when savePicture returns a non-empty path and ImageInfo loads from that path. Otherwise
 * notifyFailure posts an error.
 */
package com.alipay.android.phone.emotionmaker.util;

import android.hardware.Camera;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.android.phone.emotionmaker.view.PreviewSurfaceView;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.CameraParams;

final class SavePictureRunnable implements Runnable {
    final TakePictureProcessor processor;
    final byte[] data;
    final Camera.Size size;
    final CameraParams params;
    final int rotation;
    final Handler handler;
    final PreviewSurfaceView.TakePictureListener listener;

    SavePictureRunnable(TakePictureProcessor processor, byte[] data, Camera.Size size, CameraParams params,
                               Handler handler, PreviewSurfaceView.TakePictureListener listener) {
        this.processor = processor;
        this.data = data;
        this.size = size;
        this.params = params;
        // Rotation is always 0 on this path, and savePicture uses the value only in its log.
        this.rotation = 0;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public final void run() {
        String path = TakePictureProcessor.savePicture(data, size, params, rotation);
        ImageInfo info = ImageInfo.loadImageInfo(path);

        // savePicture returns null on any decode or write error, and the null check on info guards
        // the loadImageInfo result, so the listener never gets a path without dimensions.
        if (!TextUtils.isEmpty(path) && info != null) {
            processor.notifyProcessFinished(path, info, handler, listener);
        } else {
            processor.notifyFailure(handler, listener, data);
        }
    }
}
