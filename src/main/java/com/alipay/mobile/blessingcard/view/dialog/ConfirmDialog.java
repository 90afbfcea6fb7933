package com.alipay.mobile.blessingcard.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title and message with a confirm button (and a cancel button when the page gives its text),
 * shown by the blessing card pages over their own window. The card module's layouts are not
 * built, so its views are made in code, as ExternalConfirmDialog's are. Either button closes it;
 * the confirm button first runs confirmClickListener. Both dismiss listeners hear it close.
 */
public class ConfirmDialog extends BaseDialog {

    /** Runs when the confirm button is pressed, before the dialog closes. */
    public View.OnClickListener confirmClickListener;
    /** Hears the dialog close (by a button or by back). */
    public DialogInterface.OnDismissListener dismissListener;
    /** As dismissListener (the name some pages use). */
    public DialogInterface.OnDismissListener onDismissListener;

    String title;
    String message;
    String confirmText;
    String cancelText;
    /** 2: the texts are centred; else they start at the left. */
    int textGravity;
    /** 3 or 1 (full width buttons): the buttons take the dialog's whole width. */
    int buttonWidth;

    public static class Builder {
        /** The confirm button's text. */
        public String confirmText;
        /** As confirmText (the touch-card page's name for it). */
        public String buttonText;
        /** The cancel button's text; no cancel button without it. */
        public String cancelText;
        /** The way the page lays out the buttons: 3 makes them as wide as the dialog. */
        public int cancelMode;
        /** As cancelMode. */
        public int styleType;
        /** As cancelMode. */
        public int style;
        /** 2: the texts are centred. */
        public int buttonMode;
        /** As buttonMode. */
        public int buttonType;
        /** As buttonMode. */
        public int layoutType;
        /** As buttonMode. */
        public int gravity;
        private String title;
        private String message;

        /** The title and message (either may be null). */
        public Builder setContent(String title, String message) {
            this.title = title;
            this.message = message;
            return this;
        }

        /** As setContent. */
        public Builder setMessage(String title, String message) {
            return setContent(title, message);
        }

        public ConfirmDialog build() {
            ConfirmDialog dialog = new ConfirmDialog();
            dialog.title = title;
            dialog.message = message;
            dialog.confirmText = confirmText != null ? confirmText : buttonText;
            dialog.cancelText = cancelText;
            dialog.textGravity = (buttonMode == 2 || buttonType == 2 || layoutType == 2 || gravity == 2) ? 2 : 0;
            dialog.buttonWidth = Math.max(cancelMode, Math.max(styleType, style));
            return dialog;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.content.Context context = inflater.getContext();
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        int gravity = textGravity == 2 ? Gravity.CENTER_HORIZONTAL : Gravity.START;
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(17);
            titleView.setGravity(gravity);
            content.addView(titleView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (!TextUtils.isEmpty(message)) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setGravity(gravity);
            content.addView(messageView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER_HORIZONTAL);
        boolean wide = buttonWidth == 3 || buttonWidth == 1;
        if (!TextUtils.isEmpty(cancelText)) {
            Button cancel = new Button(context);
            cancel.setText(cancelText);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                }
            });
            buttons.addView(cancel, new LinearLayout.LayoutParams(
                    wide ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, wide ? 1 : 0));
        }
        Button confirm = new Button(context);
        confirm.setText(confirmText);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmClickListener != null) {
                    confirmClickListener.onClick(v);
                }
                dismissAllowingStateLoss();
            }
        });
        buttons.addView(confirm, new LinearLayout.LayoutParams(
                wide ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, wide ? 1 : 0));
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = padding;
        content.addView(buttons, buttonsParams);
        return content;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
