/*
 * Key listener for the install dialog; it returns true for every key, so back and other keys are
 * consumed and never dismiss it.
 */
package com.alipay.mobile.about.service;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SilentDialogKeyBlocker implements DialogInterface.OnKeyListener {
    final CheckNewVersionTask task;

    SilentDialogKeyBlocker(CheckNewVersionTask checkNewVersionTask) {
        this.task = checkNewVersionTask;
    }

    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        return true;
    }
}
