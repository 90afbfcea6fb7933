/*
 * Handles the shop id dialog's positive button: it closes the dialog, puts the activity's current
 * shopId on the system clipboard as plain text and shows a confirmation toast.
 */
package com.alipay.android.phone.wallet.o2ointl.activity;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;

class ShopIdCopyListener implements APNoticePopDialog.OnClickPositiveListener {
    final APNoticePopDialog dialog;
    final ShopDetailWebActivity activity;

    ShopIdCopyListener(ShopDetailWebActivity activity, APNoticePopDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick() {
        this.dialog.dismiss();
        ((ClipboardManager) this.activity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(null, this.activity.shopId));
        this.activity.showToast(R.string.copy_shop_id_success);
    }
}
