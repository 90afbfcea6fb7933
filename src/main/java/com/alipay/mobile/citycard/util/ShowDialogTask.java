/*
 * Runnable that DialogManager.showLoadingDialog posts to the main looper. It reuses the shared
 * loading dialog when that dialog belongs to the same context, otherwise cancels it and builds a
 * new one with the reattach-card tips, and then shows it.
 */
package com.alipay.mobile.citycard.util;

import android.content.Context;
import android.content.DialogInterface;

import com.alipay.mobile.citycard.CityCardResources;
import com.alipay.mobile.citycard.widget.DialogCallback;
import com.alipay.mobile.citycard.widget.LoadingDialog;

/**
 * show loading dialog runnable.
 */
final class ShowDialogTask implements Runnable {
    final Context                            context;
    final DialogInterface.OnCancelListener   cancelListener;
    final DialogCallback                    callback;

    /**
     * @param context the context to show the dialog in
     * @param callback the tick callback, may be null
     */
    ShowDialogTask(Context context, final DialogCallback callback) {
        super();
        this.context = context;
        this.cancelListener = null;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (DialogManager.cancelOtherDialog(this.context, DialogManager.loadingDialog)) {
            DialogManager.loadingDialog = new LoadingDialog(this.context, context.getResources().getString(CityCardResources.reattach_card_tips));
        }
        // cancelListener is always null here, so this clears any cancel listener left on a reused
        // dialog.
        DialogManager.loadingDialog.setOnCancelListener(this.cancelListener);
        
        LoadingDialog activeDialog = DialogManager.loadingDialog;
        // A null callback leaves a reused dialog's earlier tick listener in place.
        if (this.callback != null) {
            activeDialog.tickListener = this.callback;
        }
        activeDialog.show();
    }
}
