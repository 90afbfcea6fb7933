/*
 * Removes the camera preview and opens photo confirmation for a photo picked from the gallery.
 */
package com.alipay.android.phone.emotionmaker.activity;

import com.alipay.mobile.common.logging.api.LoggerFactory;

final class PhotoPathRunnable implements Runnable {
    final PhotoSelectCallback callback;
    final String photoPath;

    PhotoPathRunnable(PhotoSelectCallback callback, String photoPath) {
        this.callback = callback;
        this.photoPath = photoPath;
    }

    @Override
    public final void run() {
        try {
            callback.activity.removePreviewView();
            String localPath = photoPath;
            if (localPath.startsWith("file:///")) {
                localPath = localPath.substring(7);
            }
            EmotionCaptureActivity.showConfirmPhoto(callback.activity, localPath, false);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("EmotionTaken", e.toString());
        }
    }
}
