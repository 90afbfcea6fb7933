package com.alipay.android.phone.wallet.o2ointl.activity;

import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.commonui.widget.APNoticePopDialog$OnClickNegativeListener;

/**
 * Handles the negative button of the shop id dialog. It only closes the dialog and copies nothing.
 */
class ShopDetailDynamicActivity$9 implements APNoticePopDialog$OnClickNegativeListener {
    final ShopDetailDynamicActivity val$activity;
    final APNoticePopDialog val$dialog;

    ShopDetailDynamicActivity$9(ShopDetailDynamicActivity shopDetailDynamicActivity, APNoticePopDialog aPNoticePopDialog) {
        this.val$activity = shopDetailDynamicActivity;
        this.val$dialog = aPNoticePopDialog;
    }

    @Override
    public void onClick() {
        this.val$dialog.dismiss();
    }
}
