/*
 * Treats a BaseRespVO as successful only when its status is 100. When a response is missing or
 * failed, it shows a one-button alert with the response memo or a generic message. handleResult is
 * the entry point. Its boolean tells the caller whether to go on, and it attaches the listeners it
 * is given to the dialog's button and cancel event.
 */
package com.alipay.mobile.transferapp.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alipay.mobile.transferapp.R;
import com.alipay.mobileprod.core.model.BaseRespVO;

public class CommonRespHandlerResult {

    /**
     * Can be called from any thread because the dialog is built inside runOnUiThread. The
     * finishing check runs again right before show, so no dialog opens on an activity that has
     * started closing.
     */
    private static void showDialog(final Activity activity, final String title, final String message,
                                   final String positiveText,
                                   final DialogInterface.OnClickListener positiveListener,
                                   final DialogInterface.OnCancelListener cancelListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (activity != null && !activity.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(title);
                    builder.setMessage(message);
                    builder.setPositiveButton(positiveText, positiveListener);
                    AlertDialog alertDialog = builder.create();
                    alertDialog.setOnCancelListener(cancelListener);
                    // Tapping outside does not dismiss the dialog, so cancelListener fires only
                    // when the dialog is cancelled in some other way, such as the back key.
                    alertDialog.setCanceledOnTouchOutside(false);
                    if (activity != null && !activity.isFinishing()) {
                        alertDialog.show();
                    }
                }
            }
        });
    }

    public static boolean handleResult(Activity activity, BaseRespVO result, DialogInterface.OnClickListener onClickListener,
                                       DialogInterface.OnCancelListener cancelListener) {
        if (isResultOk(result)) {
            return true;
        }
        // activity must be non-null here, since getString is called on the calling thread before
        // the posted check runs.
        if (result == null) {
            showDialog(activity, "", activity.getString(R.string.i18n_info), activity.getString(R.string.i18n_sure), onClickListener, cancelListener);
        } else {
            showDialog(activity, "", result.getMemo(), activity.getString(R.string.i18n_sure), onClickListener, cancelListener);
        }
        return false;
    }

    public static boolean isResultOk(BaseRespVO result) {
        return result != null && 100 == result.getResultStatus();
    }

    /**
     * Runs the same test as isResultOk under another name.
     */
    public static boolean isSuccess(BaseRespVO result) {
        return isResultOk(result);
    }
}
