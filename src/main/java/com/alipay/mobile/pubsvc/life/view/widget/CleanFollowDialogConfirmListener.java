/*
 * Handles a click on the dialog's confirm button by running the dialog's button action, closing
 * the dialog and then logging.
 */
package com.alipay.mobile.pubsvc.life.view.widget;

import android.view.View;

import com.alipay.mobile.common.logging.LogCatLog;

// 确认按钮监听器
final class CleanFollowDialogConfirmListener extends Object implements View.OnClickListener
{
    final CleanFollowDialog dialog;

    CleanFollowDialogConfirmListener(CleanFollowDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        // The action runs first, while the dialog is still showing; dismiss is reached only if
        // that call returns normally.
        CleanFollowDialog.handleButtonClick(this.dialog);
        this.dialog.dismiss();
        LogCatLog.d("PP_ProfilePopupWindow", "button onClick");
    }
}
