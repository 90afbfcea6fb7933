/*
 * Shows or hides the channel tips area on the UI thread for PreloadTask.
 */
package com.alipay.android.phone.wallet.standalone;

import android.text.TextUtils;
import android.view.View;

final class DisplayTipsUpdater implements Runnable {
    final BarcodeFragment fragment;
    final int              visibility;
    final String           tipText;

    DisplayTipsUpdater(BarcodeFragment fragment, int visibility, String tipText) {
        this.fragment = fragment;
        this.visibility = visibility;
        this.tipText = tipText;
    }

    @Override
    public void run() {
        if (fragment.displayChannelTipsContainer != null) {
            fragment.displayChannelTipsContainer.setVisibility(visibility);
        }
        if (fragment.displayChannelTips != null) {
            // Text is set only for a visible, non-empty tip; otherwise the inner view keeps its
            // previous text and visibility, and only the container's visibility changes.
            if (visibility == View.VISIBLE && tipText != null && !TextUtils.isEmpty(tipText)) {
                fragment.displayChannelTips.setText(tipText);
                fragment.displayChannelTips.setVisibility(View.VISIBLE);
            }
        }
    }
}
