/*
 * Reports the result of registering the maker package. On success it stores the new package id on
 * the fragment, ready for sending, and then posts SaveSuccessRunnable; a failure posts
 * SaveSuccessRunnable2.
 */
package com.alipay.android.phone.emotionmaker.fragment;

import com.alipay.mobile.emotion.widget.AddPackageCallback;

final class PackageAddCallback implements AddPackageCallback {
    final EmotionStickerListFragment fragment;
    final String packageId;

    PackageAddCallback(EmotionStickerListFragment fragment, String packageId) {
        this.fragment = fragment;
        this.packageId = packageId;
    }

    @Override
    public final void onFail(String message) {
        this.fragment.postToUiThread(new SaveSuccessRunnable2(this));
    }

    @Override
    public final void onSuccess() {
        this.fragment.packageId = this.packageId;
        this.fragment.postToUiThread(new SaveSuccessRunnable(this));
    }
}
