/*
 * Receives camera capture results for EmotionCaptureActivity. A capture or processing error shows
 * a toast and closes the activity. A taken picture goes to showConfirmPhoto with its file path.
 */
package com.alipay.android.phone.emotionmaker.activity;

import com.alipay.android.phone.emotionmaker.R;
import com.alipay.android.phone.emotionmaker.view.PreviewSurfaceView;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;

final class TakePictureCallback implements PreviewSurfaceView.TakePictureListener {
    final EmotionCaptureActivity activity;

    TakePictureCallback(EmotionCaptureActivity captureActivity) {
        activity = captureActivity;
    }

    @Override
    public final void onPictureTakenError() {
        LoggerFactory.getTraceLogger().error("EmotionTaken", "onPictureTakenError errorCode = 1");
        activity.toast(activity.getString(R.string.tips_take_pic_error), 0);
        activity.finish();
    }

    @Override
    public final void onPictureProcessError(int type) {
        // The error type is only logged; every type gets the same toast and finish.
        LoggerFactory.getTraceLogger().error("EmotionTaken", "onPictureProcessError errorCode = " + type);
        activity.toast(activity.getString(R.string.tips_take_pic_error), 0);
        activity.finish();
    }

    @Override
    public final void onPictureTaken(String sourceFile, int width, int height) {
        LogCatLog.d("EmotionTaken", "takePicture:" + sourceFile + ", width:" + width + ", height:" + height);
        // Passes true here, where the gallery flow in PhotoPathRunnable passes false.
        EmotionCaptureActivity.showConfirmPhoto(activity, sourceFile, true);
    }
}
