package com.alipay.mobile.blessingcard.view.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The bar shown at the bottom of the page after a card was received: a plain dialog in the given
 * theme; the blessing card service lays it out, places it at the window's bottom and closes it.
 */
public class BottomTipsDialog extends Dialog {

    public BottomTipsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
