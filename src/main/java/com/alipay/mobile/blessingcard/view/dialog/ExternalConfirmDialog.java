package com.alipay.mobile.blessingcard.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with one confirm button, shown on pages outside the blessing card pages (the card's
 * own layouts can't be built beside the other modules of its resource byte, so its views are made
 * in code). Pressing the button closes it.
 */
public class ExternalConfirmDialog extends Dialog {

    ExternalConfirmDialog(Context context) {
        super(context);
    }

    public static class Builder {
        /** The button's text. */
        public String confirmText;
        /** 3: the button takes the dialog's whole width; else it wraps its text. */
        public int buttonStyle;
        /** 2: the message is centred; else it starts at the left. */
        public int messageStyle;
        /** As buttonStyle (the touch-card page's name for it). */
        public int displayMode;
        /** As messageStyle (the touch-card page's name for it). */
        public int buttonType;
        /** Hears the dialog close (by its button or by back). */
        public DialogInterface.OnDismissListener dismissListener;
        private String message;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /** As setMessage. */
        public Builder setContent(String message) {
            return setMessage(message);
        }

        /** The dialog on the window of context; texts and sizes from resContext. */
        public ExternalConfirmDialog build(Context context, Context resContext) {
            final ExternalConfirmDialog dialog = new ExternalConfirmDialog(context);
            int padding = (int) (20 * resContext.getResources().getDisplayMetrics().density);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setPadding(padding, padding, padding, padding);
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setGravity(messageStyle == 2 || buttonType == 2 ? Gravity.CENTER_HORIZONTAL : Gravity.START);
            content.addView(messageView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Button confirm = new Button(context);
            confirm.setText(confirmText);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                    buttonStyle == 3 || displayMode == 3 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonParams.topMargin = padding;
            buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
            content.addView(confirm, buttonParams);
            dialog.setContentView(content);
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
            return dialog;
        }
    }
}
