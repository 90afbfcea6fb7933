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
class DynamicShopIdCopyListener implements APNoticePopDialog$OnClickPositiveListener {
    final ShopDetailDynamicActivity activity;
    final APNoticePopDialog dialog;

    DynamicShopIdCopyListener(ShopDetailDynamicActivity shopDetailDynamicActivity, APNoticePopDialog aPNoticePopDialog) {
        this.activity = shopDetailDynamicActivity;
        this.dialog = aPNoticePopDialog;
    }

    @Override
    public void onClick() {
        this.dialog.dismiss();
        ((ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText(null, this.activity.shopId));
        this.activity.showToast(R.string.copy_shop_id_success);
    }
}
