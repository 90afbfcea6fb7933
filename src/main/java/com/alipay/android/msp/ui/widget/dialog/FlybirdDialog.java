package com.alipay.android.msp.ui.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import java.util.List;

/** The cashier's dialogs: a title, a message and up to three buttons, the first on the left. */
public final class FlybirdDialog {

    private FlybirdDialog() {
    }

    /** Shows the dialog on the activity (a page's context); null when the activity is gone. */
    public static Dialog showDialog(Context activity, String title, String message, List<FlybirdDialogEventDesc> buttons) {
        if (activity == null || (activity instanceof Activity && ((Activity) activity).isFinishing())) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
        if (buttons != null) {
            if (buttons.size() > 0) {
                builder.setNegativeButton(buttons.get(0).text, buttons.get(0).listener);
            }
            if (buttons.size() > 1) {
                builder.setPositiveButton(buttons.get(1).text, buttons.get(1).listener);
            }
            if (buttons.size() > 2) {
                builder.setNeutralButton(buttons.get(2).text, buttons.get(2).listener);
            }
        }
        return builder.show();
    }
}
