package com.drabelio.android.phone.zdoc.activities;

import com.alibaba.fastjson.JSON;
import com.drabelio.android.phone.zdoc.ui.UIState;

/**
 * The next page of the run: its module is loaded, the doc service takes its configs and starts
 * clean, and capture begins.
 */
final class NextPageTask implements Runnable {
    final ZdocCaptureActivity activity;

    NextPageTask(ZdocCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.loadCurrentModule();
        if (activity.docService != null) {
            activity.docService.config(JSON.toJSONString(activity.algorithmModule), JSON.toJSONString(activity.uploadModule));
        }
        activity.resetPending = true;
        ZdocCaptureActivity.changeUiState(activity, UIState.CAPTURE);
        activity.recordStartScan();
    }
}
