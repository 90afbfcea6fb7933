/*
 * Keeps the dialog's confirm button enabled only while the list reports a nonzero count, and logs
 * each update.
 */
package com.alipay.mobile.pubsvc.life.view.widget;

import com.alipay.mobile.common.logging.LogCatLog;

final class CleanFollowDialogNumListener extends Object
        implements CleanFollowListView.OnNumUpdateListener
{
    final CleanFollowDialog dialog;

    CleanFollowDialogNumListener(CleanFollowDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onNumUpdate(int num)
    {
        // Only zero disables; any other value, negative included, enables, so 0 greys the button
        // out and 3 turns it back on.
        if (num == 0)
            this.dialog.confirmButton.setEnabled(false);
        else
            this.dialog.confirmButton.setEnabled(true);
        LogCatLog.d("PP_ProfilePopupWindow", "update num=" + num);
    }
}
