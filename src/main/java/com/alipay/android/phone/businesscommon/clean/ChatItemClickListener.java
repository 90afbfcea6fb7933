package com.alipay.android.phone.businesscommon.clean;

import android.view.View;
import android.widget.AdapterView;

import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;

import java.util.concurrent.TimeUnit;

/**
 * The message box sheet with its one item (clear all data, offered when the message box is
 * small): a tap clears the message box off the main thread.
 */
final class ChatItemClickListener implements AdapterView.OnItemClickListener {
    final CleanUI cleanUi;

    ChatItemClickListener(CleanUI ui) {
        cleanUi = ui;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AsyncTaskExecutor.getInstance().schedule(new MessageBoxClearAllTask(this), "clearMessageBox", 0L,
                TimeUnit.SECONDS);
    }
}
