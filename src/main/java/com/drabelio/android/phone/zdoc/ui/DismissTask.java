package com.drabelio.android.phone.zdoc.ui;

import com.alipay.mobile.security.bio.utils.BioLog;

/** Closes the helper's dialog, if one is showing, and forgets it. */
final class DismissTask implements Runnable {
    final DialogHelper dialogHelper;

    DismissTask(DialogHelper dialogHelper) {
        this.dialogHelper = dialogHelper;
    }

    @Override
    public final void run() {
        if (dialogHelper.dialog != null) {
            try {
                if (dialogHelper.dialog.isShowing()) {
                    dialogHelper.dialog.dismiss();
                }
            } catch (Throwable th) {
                BioLog.e(DialogHelper.class.getSimpleName(), "DialogHelper.dismissDialog()" + th);
            }
            dialogHelper.dialog = null;
        }
    }
}
