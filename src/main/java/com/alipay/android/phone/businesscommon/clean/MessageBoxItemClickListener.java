package com.alipay.android.phone.businesscommon.clean;

import android.view.View;
import android.widget.AdapterView;

import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;

import java.util.concurrent.TimeUnit;

/**
 * The message box sheet with its three items (older than a month, older than seven days, all):
 * a tap clears that period off the main thread; the item's index is the period.
 */
final class MessageBoxItemClickListener implements AdapterView.OnItemClickListener {
    final CleanUI cleanUi;

    MessageBoxItemClickListener(CleanUI ui) {
        cleanUi = ui;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AsyncTaskExecutor.getInstance().schedule(new MessageBoxTimedClearTask(this, position),
                "clearMessageBox", 0L, TimeUnit.SECONDS);
    }
}
