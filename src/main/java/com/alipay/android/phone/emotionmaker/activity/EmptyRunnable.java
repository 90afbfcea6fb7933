/*
 * No-op posted to the UI thread when the gallery picker returns no photos.
 */
package com.alipay.android.phone.emotionmaker.activity;

final class EmptyRunnable implements Runnable {
    final EmotionCaptureActivity activity;

    EmptyRunnable(EmotionCaptureActivity ac) {
        activity = ac;
    }

    @Override
    public final void run() {
    }
}
