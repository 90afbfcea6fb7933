/*
 * Applies the selected channel's icon and name, loaded by PreloadTask, to the channel switch area
 * on the UI thread. The visibility is always applied; the icon and name only when visible and
 * present.
 */
package com.alipay.android.phone.wallet.standalone;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

final class ChannelInfoUpdater implements Runnable {
    final BarcodeFragment fragment;
    final int              visibility;
    final Bitmap           channelBitmap;
    final String           channelName;

    ChannelInfoUpdater(BarcodeFragment fragment, int visibility, Bitmap channelBitmap, String channelName) {
        this.fragment = fragment;
        this.visibility = visibility;
        this.channelBitmap = channelBitmap;
        this.channelName = channelName;
    }

    @Override
    public void run() {
        if (fragment.channelSwitchContainer != null) {
            fragment.channelSwitchContainer.setVisibility(visibility);
        }
        if (visibility == View.VISIBLE) {
            if (fragment.channelIcon != null && channelBitmap != null) {
                fragment.channelIcon.setImageBitmap(channelBitmap);
            }
            // The container becomes clickable only with a non-empty name; the click goes to
            // BarcodeFragment.onClick, which dispatches the switch-channel action.
            if (fragment.selectedChannelText != null && !TextUtils.isEmpty(channelName)) {
                fragment.selectedChannelText.setText(channelName);
                fragment.selectedChannelText.setVisibility(View.VISIBLE);
                fragment.channelSwitchContainer.setOnClickListener(fragment);
            }
        }
    }
}
