package com.alipay.android.phone.wallet.o2ointl.activity;

import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.commonui.widget.APNoticePopDialog$OnClickNegativeListener;

/**
 * Handles the negative button of the shop id dialog. It only closes the dialog and copies nothing.
 */
class DynamicShopIdCloseListener implements APNoticePopDialog$OnClickNegativeListener {
    final ShopDetailDynamicActivity activity;
    final APNoticePopDialog dialog;

    DynamicShopIdCloseListener(ShopDetailDynamicActivity shopDetailDynamicActivity, APNoticePopDialog aPNoticePopDialog) {
        this.activity = shopDetailDynamicActivity;
        this.dialog = aPNoticePopDialog;
    }

    @Override
    public void onClick() {
        this.dialog.dismiss();
    }
}
