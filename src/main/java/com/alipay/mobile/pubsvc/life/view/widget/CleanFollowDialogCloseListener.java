/*
 * Closes the given CleanFollowDialog when the view it is attached to is clicked, then logs the
 * click; nothing else is passed on.
 */
package com.alipay.mobile.pubsvc.life.view.widget;

import android.view.View;

import com.alipay.mobile.common.logging.LogCatLog;

// 关闭监听器
final class CleanFollowDialogCloseListener extends Object implements View.OnClickListener
{
    final CleanFollowDialog dialog;

    CleanFollowDialogCloseListener(CleanFollowDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        // The clicked view is ignored, so any view wired to this listener closes the dialog.
        this.dialog.dismiss();
        LogCatLog.d("PP_ProfilePopupWindow", "closeView onClick");
    }
}
