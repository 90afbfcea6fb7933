package com.alipay.mobile.citycard.widget;

import android.content.DialogInterface;

import java.util.Timer;
import java.util.TimerTask;

/**
 * When a LoadingDialog shows, its countdown starts: a tick each second counts down the shown
 * seconds, and at zero the dialog finishes (its tick listener is told, then it is cancelled).
 */
final class TickDialogShowListener implements DialogInterface.OnShowListener {
    final LoadingDialog dialog;

    TickDialogShowListener(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface d) {
        dialog.tickCount = dialog.totalTicks;
        dialog.refreshTickText();
        dialog.timer = new Timer();
        dialog.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (dialog.tickCount <= 0) {
                    cancel();
                    dialog.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialog.finishTicking(dialog);
                        }
                    });
                } else {
                    dialog.handler.sendEmptyMessage(0);
                }
            }
        }, 1000, 1000);
        if (dialog.showListener != null) {
            dialog.showListener.onShow(d);
        }
    }
}
