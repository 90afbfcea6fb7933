package com.alipay.android.phone.businesscommon.clean;

import com.alipay.android.phone.businesscommon.clean.api.CacheCleanerUtil;
import com.alipay.android.phone.businesscommon.language.R;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;

/** After the chats' cache was deleted (main thread): tells the space freed. */
final class ToastRunnable implements Runnable {
    final ChattingCleanTask task;

    ToastRunnable(ChattingCleanTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        CleanChattingUI ui = task.chattingUi;
        APNoticePopDialog dialog = new APNoticePopDialog(ui, null,
                String.format(ui.getString(R.string.clean_chatting_deleted), CacheCleanerUtil.formatSize(ui.releasedSize)),
                ui.getString(R.string.clean_ok), null);
        dialog.setPositiveListener(new ChattingCleanConfirmListener(this, dialog));
        dialog.show();
    }
}
