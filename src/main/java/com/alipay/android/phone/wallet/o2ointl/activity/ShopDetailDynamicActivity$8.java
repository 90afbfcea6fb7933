package com.alipay.android.phone.wallet.o2ointl.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.commonui.widget.APNoticePopDialog$OnClickPositiveListener;

/**
 * Handles the positive button of the shop id dialog: closes the dialog, copies the shop id as
 * unlabeled plain text and shows a confirmation toast.
 */
class ShopDetailDynamicActivity$8 implements APNoticePopDialog$OnClickPositiveListener {
    final ShopDetailDynamicActivity val$activity;
    final APNoticePopDialog val$dialog;

    ShopDetailDynamicActivity$8(ShopDetailDynamicActivity shopDetailDynamicActivity, APNoticePopDialog aPNoticePopDialog) {
        this.val$activity = shopDetailDynamicActivity;
        this.val$dialog = aPNoticePopDialog;
    }

    @Override
    public void onClick() {
        this.val$dialog.dismiss();
        ((ClipboardManager) this.val$activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText(null, this.val$activity.shopId));
        this.val$activity.showToast(R.string.copy_shop_id_success);
    }
}
