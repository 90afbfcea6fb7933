package com.belrovia.wealth.uiwidget.common.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A confirm dialog of the stock pages: a message with a confirm and a cancel button; each button
 * runs its listener (given the button's view as null) and closes the dialog.
 */
public class AFAlertDialog {

    private final Context context;
    private String message;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public AFAlertDialog(Context context) {
        this.context = context;
    }

    public AFAlertDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public AFAlertDialog setPositiveButton(View.OnClickListener listener) {
        this.positiveListener = listener;
        return this;
    }

    public AFAlertDialog setNegativeButton(View.OnClickListener listener) {
        this.negativeListener = listener;
        return this;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (positiveListener != null) {
                            positiveListener.onClick(null);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (negativeListener != null) {
                            negativeListener.onClick(null);
                        }
                    }
                })
                .show();
    }
}
