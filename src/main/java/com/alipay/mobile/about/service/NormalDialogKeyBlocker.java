/*
 * Key listener for the plain update dialog; returning true for every key consumes all presses,
 * back included, so none can close it.
 */
package com.alipay.mobile.about.service;

import android.content.DialogInterface;
import android.view.KeyEvent;

class NormalDialogKeyBlocker implements DialogInterface.OnKeyListener {
    final CheckNewVersionTask task;

    NormalDialogKeyBlocker(CheckNewVersionTask checkNewVersionTask) {
        this.task = checkNewVersionTask;
    }

    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        return true;
    }
}
