package com.alipay.mobile.citycard.util;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.alipay.mobile.citycard.widget.CardDialog;
import com.alipay.mobile.citycard.widget.ContextDialog;
import com.alipay.mobile.citycard.widget.DialogCallback;
import com.alipay.mobile.citycard.widget.LoadingDialog;

/**
 * Holds the shared dialogs and shows them on the main thread.
 *
 */
public final class DialogManager {
    /**加载的对话框**/
    public static LoadingDialog loadingDialog = null;
    public static CardDialog fourthCardDialog = null;
    public static CardDialog fifthCardDialog = null;
    public static CardDialog sixthCardDialog = null;
    public static CardDialog ninthCardDialog = null;
    public static CardDialog thirdCardDialog = null;
    public static CardDialog firstCardDialog = null;
    public static CardDialog secondCardDialog = null;
    public static CardDialog twelfthCardDialog = null;
    public static CardDialog seventhCardDialog = null;
    public static CardDialog eighthCardDialog = null;
    public static CardDialog tenthCardDialog = null;
    public static CardDialog eleventhCardDialog = null;

    /**
     * Show loading dialog.
     * @param context context
     * @param tickListener the callback when dialog tick
     */
    public static void showLoadingDialog(Context context, DialogCallback tickListener) {
        // Posting to the context's main looper lets callers run on any thread, while the dialog is
        // built and shown on the UI thread.
        new Handler(context.getMainLooper()).post(new ShowDialogTask(context, tickListener));
    }

    /**
     * show cancel dialog.
     * @param context the context
     * @param showId the message to show
     * @param cancelListener the cancel listener
     */
    public static void showCancellableDialog(final Context context, String showId, final DialogInterface.OnCancelListener cancelListener) {
        // Same main-thread posting as the loading dialog, for the same reason.
        new Handler(context.getMainLooper())
                .post(new DialogCancelTask(context, showId, cancelListener));
    }

    /**
     * cancel other dialogs before we show a new dialog with new context for avoiding window leaks.
     *
     * @param context the current context
     * @param dialog the dialog to cancel
     * @return true if a new dialog has to be created, i.e. there is none or it belonged to another context
     */
    static boolean cancelOtherDialog(Context context, ContextDialog dialog) {
        // No dialog yet means the caller must create one.
        if (dialog == null) {
            return true;
        }
        // A dialog built for a different context is cancelled and replaced, so it does not stay
        // attached to an old window.
        if (!context.equals(dialog.context)) {
            try {
                dialog.cancel();
            } catch (Exception e) {
                new StringBuilder("dialogCancel error: ").append(e.getMessage());
            }
            // True is returned even when cancelling failed, so a fresh dialog is still created.
            return true;
        }
        // Same context, so the existing dialog is reused as is.
        return false;
    }
}
