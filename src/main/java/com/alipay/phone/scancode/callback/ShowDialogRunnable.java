/*
 * Builds and shows the router's confirm dialog from resource ids or literal text. It stores the
 * dialog in router.confirmDialog so the button listeners can dismiss it. It resolves the labels
 * and message, then wires the listeners, using DialogRetryListener for the positive button when
 * none is given. Cancel settings are applied before show. Nothing appears when the activity is
 * gone or finishing, or when no message is available.
 */
package com.alipay.phone.scancode.callback;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.phone.scancode.config.ScanStringIds;

public final class ShowDialogRunnable implements Runnable {
    final CodeRouter router;
    final int messageResId;
    final String messageText;
    final String positiveText;
    final int positiveResId;
    final String negativeText;
    final int negativeResId;
    final String messageSuffix;
    final APNoticePopDialog.OnClickPositiveListener positiveListener;
    final APNoticePopDialog.OnClickNegativeListener negativeListener;
    final boolean cancelable;
    final DialogInterface.OnCancelListener cancelListener;

    ShowDialogRunnable(CodeRouter router, int messageResId, String messageText, int positiveResId, int negativeResId, String messageSuffix,
        APNoticePopDialog.OnClickPositiveListener positiveListener, APNoticePopDialog.OnClickNegativeListener negativeListener,
        boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        this.router = router;
        this.messageResId = messageResId;
        this.messageText = messageText;
        // Both literal labels are fixed to null here, so button labels always come from the
        // resource ids.
        this.positiveText = null;
        this.positiveResId = positiveResId;
        this.negativeText = null;
        this.negativeResId = negativeResId;
        this.messageSuffix = messageSuffix;
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
        this.cancelable = cancelable;
        this.cancelListener = cancelListener;
    }

    @Override
    public final void run() {
        Activity activity = router.getActivity();
        // The message check returns only for a negative id with null text. An id of 0 passes but
        // is then treated like a missing id when the content is built.
        if (activity == null || activity.isFinishing() || (messageResId < 0 && messageText == null)) {
            return;
        }
        String posText;
        if (!TextUtils.isEmpty(this.positiveText)) {
            posText = this.positiveText;
        } else {
            // Any id of 0 or below falls back to the shared confirm string, so the positive label
            // is never empty.
            int posResId = (positiveResId > 0) ? positiveResId : ScanStringIds.confirm;
            posText = router.getActivity().getResources().getString(posResId);
        }
        
        String negText = null;
        if (!TextUtils.isEmpty(this.negativeText)) {
            negText = this.positiveText;
        } else if (negativeResId > 0) {
            negText = router.getActivity().getResources().getString(negativeResId);
        }
        
        // Only a positive id is looked up; otherwise messageText is used as is. For example, id 0
        // with text "Busy" and suffix "(1001)" gives "Busy(1001)".
        String content = messageResId > 0 ? activity.getResources().getString(messageResId) : messageText;
        if (messageSuffix != null)
            content += messageSuffix;
        
        APNoticePopDialog.OnClickPositiveListener posListener;
        if (this.positiveListener != null) {
            posListener = this.positiveListener;
        } else {
            posListener = new DialogRetryListener(this);
        }
        
        // The dialog is stored on the router before listeners are attached, so handlers reading
        // router.confirmDialog reach this instance. Any earlier reference is overwritten.
        router.confirmDialog = new APNoticePopDialog(activity, "", content, posText, negText);
        
        router.confirmDialog.setPositiveListener(posListener);
        
        if (this.negativeListener != null) {
            router.confirmDialog.setNegativeListener(negativeListener);
        }
        
        router.confirmDialog.setCancelable(cancelable);
        
        if (cancelable && cancelListener != null) {
            router.confirmDialog.setOnCancelListener(cancelListener);
        }
        router.confirmDialog.show();
    }
}
