/*
 * Applies the promo strip state that PreloadTask loads on a worker thread, so it must run on the
 * UI thread through runOnUiThread. When visible, it switches the code card to the promo
 * background, sets the button text and, when showCardNo is on, the sub text, and the icon.
 * Otherwise it only restores the plain background.
 */
package com.alipay.android.phone.wallet.standalone;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.wallet.standalone.util.ResourceHelper;

final class BarcodePromoUpdater implements Runnable {
    final BarcodeFragment fragment;
    final int              visibility;
    final String           promoText;
    final String           promoSubText;
    final Bitmap           promoBitmap;

    BarcodePromoUpdater(BarcodeFragment fragment, int visibility, String promoText, String promoSubText, Bitmap promoBitmap) {
        this.fragment = fragment;
        this.visibility = visibility;
        this.promoText = promoText;
        this.promoSubText = promoSubText;
        this.promoBitmap = promoBitmap;
    }

    @Override
    public void run() {
        if (fragment.shortcutChannelContainer != null){
            fragment.shortcutChannelContainer.setVisibility(visibility);
        }
        // The container gets the fragment as click listener only when some text is actually shown,
        // so a strip with no text stays inert.
        if (visibility == View.VISIBLE) {
            fragment.qrBarContainer.setBackgroundResource(ResourceHelper.getDrawableId(fragment.getContext(), "barcode_bak_botton_promo"));
            if (fragment.shortcutChannelButton != null && !TextUtils.isEmpty(promoText)) {
                fragment.shortcutChannelButton.setText(promoText);
                fragment.shortcutChannelButton.setVisibility(View.VISIBLE);
                fragment.shortcutChannelContainer.setOnClickListener(fragment);
            }
            if (StandaloneConfig.getInstance().showCardNo) {
                if (promoSubText != null && !TextUtils.isEmpty(promoSubText)) {
                    fragment.shortcutChannelPromo.setText(promoSubText);
                    fragment.shortcutChannelPromo.setVisibility(View.VISIBLE);
                    fragment.shortcutChannelContainer.setOnClickListener(fragment);
                }
            }
            // A null bitmap leaves whatever icon the layout already shows.
            if (fragment.shortcutChannelIcon != null && promoBitmap != null) {
                fragment.shortcutChannelIcon.setImageBitmap(promoBitmap);
            }
        } else {
            fragment.qrBarContainer.setBackgroundResource(ResourceHelper.getDrawableId(fragment.getContext(), "barcode_bak_botton"));
        }
    }
}
