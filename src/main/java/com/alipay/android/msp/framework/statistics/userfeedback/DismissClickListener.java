/*
 * Dialog button handler that only dismisses the dialog it was clicked in and sends no feedback.
 */
package com.alipay.android.msp.framework.statistics.userfeedback;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final UserFeedBackUtil util;
    DismissClickListener(UserFeedBackUtil util) {
        this.util = util;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
