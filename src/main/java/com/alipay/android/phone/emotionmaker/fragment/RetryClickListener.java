/*
 * When the try-again action is tapped, hides the error tip and starts the template zip download
 * again.
 */
package com.alipay.android.phone.emotionmaker.fragment;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final EmotionStickerListFragment fragment;

    RetryClickListener(EmotionStickerListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.errorView.setVisibility(View.GONE);
        this.fragment.downloadPackage();
    }
}
