package com.alipay.mobile.framework.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows the framework's dialogs for one activity, always on the UI thread. It keeps the alert and
 * the progress dialog it showed last so that they can be closed again.
 */
public class DialogHelper implements ActivityResponsable {

    private final Activity mActivity;
    private AlertDialog mAlertDialog;
    private ProgressDialog mProgressDialog;

    public DialogHelper(Activity activity) {
        mActivity = activity;
    }

    private boolean canShow() {
        return mActivity != null && !mActivity.isFinishing();
    }

    @Override
    public void alert(String title, String msg, String positive, DialogInterface.OnClickListener positiveListener,
                      String negative, DialogInterface.OnClickListener negativeListener) {
        alert(title, msg, positive, positiveListener, negative, negativeListener, null, null);
    }

    @Override
    public void alert(String title, String msg, String positive, DialogInterface.OnClickListener positiveListener,
                      String negative, DialogInterface.OnClickListener negativeListener,
                      Boolean isCanceledOnTouchOutside) {
        alert(title, msg, positive, positiveListener, negative, negativeListener, isCanceledOnTouchOutside, null);
    }

    @Override
    public void alert(final String title, final String msg, final String positive,
                      final DialogInterface.OnClickListener positiveListener, final String negative,
                      final DialogInterface.OnClickListener negativeListener, final Boolean isCanceledOnTouchOutside,
                      final Boolean cancelable) {
        if (!canShow()) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!canShow()) {
                    return;
                }
                dismissAlert();
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                if (!TextUtils.isEmpty(title)) {
                    builder.setTitle(title);
                }
                if (!TextUtils.isEmpty(msg)) {
                    builder.setMessage(msg);
                }
                if (!TextUtils.isEmpty(positive)) {
                    builder.setPositiveButton(positive, positiveListener);
                }
                if (!TextUtils.isEmpty(negative)) {
                    builder.setNegativeButton(negative, negativeListener);
                }
                mAlertDialog = builder.create();
                if (isCanceledOnTouchOutside != null) {
                    mAlertDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
                }
                if (cancelable != null) {
                    mAlertDialog.setCancelable(cancelable);
                }
                mAlertDialog.show();
            }
        });
    }

    @Override
    public void toast(final String msg, final int period) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity.getApplicationContext(), msg, period).show();
            }
        });
    }

    @Override
    public void showProgressDialog(String msg) {
        showProgressDialog(msg, true, null);
    }

    @Override
    public void showProgressDialog(final String msg, final boolean cancelable,
                                   final DialogInterface.OnCancelListener cancelListener) {
        if (!canShow()) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!canShow()) {
                    return;
                }
                dismissProgress();
                mProgressDialog = new ProgressDialog(mActivity);
                mProgressDialog.setMessage(msg);
                mProgressDialog.setCancelable(cancelable);
                mProgressDialog.setOnCancelListener(cancelListener);
                mProgressDialog.show();
            }
        });
    }

    /** As the three-argument form; the last flag (whether a spinner shows) is always true here. */
    public void showProgressDialog(String msg, boolean cancelable,
                                   DialogInterface.OnCancelListener cancelListener, boolean showProgressBar) {
        showProgressDialog(msg, cancelable, cancelListener);
    }

    @Override
    public void dismissProgressDialog() {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
            }
        });
    }

    private void dismissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window is already gone with its activity
            }
        }
        mProgressDialog = null;
    }

    private void dismissAlert() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            try {
                mAlertDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window is already gone with its activity
            }
        }
        mAlertDialog = null;
    }

    /** Closes the alert and the progress dialog this helper showed. */
    public void dismissDialogs() {
        dismissAlert();
        dismissProgress();
    }
}
