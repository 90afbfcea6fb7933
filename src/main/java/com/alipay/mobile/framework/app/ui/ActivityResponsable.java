package com.alipay.mobile.framework.app.ui;

import android.content.DialogInterface;

/**
 * The dialogs every framework activity can show: alerts, toasts and a progress dialog.
 */
public interface ActivityResponsable {

    void alert(String title, String msg, String positive, DialogInterface.OnClickListener positiveListener,
               String negative, DialogInterface.OnClickListener negativeListener);

    void alert(String title, String msg, String positive, DialogInterface.OnClickListener positiveListener,
               String negative, DialogInterface.OnClickListener negativeListener, Boolean isCanceledOnTouchOutside);

    void alert(String title, String msg, String positive, DialogInterface.OnClickListener positiveListener,
               String negative, DialogInterface.OnClickListener negativeListener, Boolean isCanceledOnTouchOutside,
               Boolean cancelable);

    void toast(String msg, int period);

    void showProgressDialog(String msg);

    void showProgressDialog(String msg, boolean cancelable, DialogInterface.OnCancelListener cancelListener);

    void dismissProgressDialog();
}
