package com.alipay.ccrapp.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alipay.ccrapp.widget.BankCardHeaderView;

/**
 * Gives a card header the bank's logo from the app's assets while its logo view has none yet (a
 * logo loaded from the network replaces it when it comes). Without a local logo the header shows
 * the placeholder resource, unless that is 0.
 */
public final class BankLogoLoader {

    private BankLogoLoader() {
    }

    public static void load(String bankMark, BankCardHeaderView headerView, int placeholderRes) {
        ImageView logo = headerView.getLogoImageView();
        if (logo == null || logo.getDrawable() != null) {
            return;
        }
        Bitmap bitmap = BankCardUtils.loadBankLogo(headerView.getContext(), bankMark);
        if (bitmap != null) {
            logo.setImageBitmap(bitmap);
        } else if (placeholderRes != 0) {
            logo.setImageResource(placeholderRes);
        }
    }
}
