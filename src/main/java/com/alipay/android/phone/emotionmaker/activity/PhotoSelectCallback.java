/*
 * Receives the gallery picker's result and posts work onto the capture activity's UI thread. The
 * first photo's path goes to PhotoPathRunnable. A null or empty selection posts EmptyRunnable,
 * which does nothing.
 */
package com.alipay.android.phone.emotionmaker.activity;

import android.os.Bundle;

import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoSelectListener;

import java.util.List;

final class PhotoSelectCallback implements PhotoSelectListener {

    final EmotionCaptureActivity activity;

    PhotoSelectCallback(EmotionCaptureActivity captureActivity) {
        activity = captureActivity;
    }

    @Override
    public final void onPhotoSelected(List<PhotoInfo> photoInfos, Bundle bundle) {
        if (photoInfos != null && !photoInfos.isEmpty()) {
            // Only the first photo is used; any others are ignored.
            String sourceFile = photoInfos.get(0).getPhotoPath();
            activity.runOnUiThread(new PhotoPathRunnable(this, sourceFile));
        } else {
            activity.runOnUiThread(new EmptyRunnable(activity));
        }
    }

    @Override
    public final void onSelectCanceled() {
    }
}
