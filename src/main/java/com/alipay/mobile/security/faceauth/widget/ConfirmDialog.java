package com.alipay.mobile.security.faceauth.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The face pages' alert: a title, a message with an optional second line, up to two buttons and,
 * when asked, the alert icon.
 */
public class ConfirmDialog extends AlertDialog {

    ConfirmDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final ConfirmDialog dialog;
        private String message;
        private String message2;
        private boolean icons;

        public Builder(Context context) {
            dialog = new ConfirmDialog(context);
        }

        public Builder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage2(String message2) {
            this.message2 = message2;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        public Builder showIcons(boolean show) {
            icons = show;
            return this;
        }

        public ConfirmDialog show() {
            dialog.setMessage(message2 == null ? message : message == null ? message2 : message + "\n" + message2);
            if (icons) {
                dialog.setIcon(android.R.drawable.ic_dialog_alert);
            }
            dialog.show();
            return dialog;
        }
    }
}
