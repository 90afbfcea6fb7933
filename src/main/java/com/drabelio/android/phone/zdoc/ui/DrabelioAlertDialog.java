/*
 * A custom AlertDialog with its own layout, whose title, message, button texts and listeners are
 * kept in fields and applied to the views each time show() runs. The constructor is private, so
 * instances come only from Builder, which exposes just setShowNegativeButton.
 */
package com.drabelio.android.phone.zdoc.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drabelio.android.phone.zdoc.R;

public class DrabelioAlertDialog extends AlertDialog {

    String title;
    String message;
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    String positiveText;
    String negativeText;

    private View customView;

    private DrabelioAlertDialog(Context context) {
        // defaultListener is already set here: field initializers run after super() and before the
        // rest of the constructor body.
        super(context, R.style.AlertDialog);
        // Both buttons fall back to the default listener
        positiveListener = defaultListener;
        negativeListener = defaultListener;
    }

    private TextView titleView, messageView, positiveButton, negativeButton;
    private DialogInterface.OnClickListener defaultListener = new DefaultClickListener(this);

    private boolean showNegativeButton = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_alert);

        // These lookups work because onCreate runs inside the first super.show(), after
        // setContentView.
        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_msg);

        positiveButton = findViewById(R.id.tv_positive);
        negativeButton = findViewById(R.id.tv_negative);
    }

    @Override
    public void show() {
        // super.show() must come first, because it triggers onCreate and so creates the views used
        // below.
        super.show();

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        // A custom view hides the message text. Otherwise the message is shown only when it is
        // non-empty, and an empty message leaves the layout's own visibility as it is.
        if (customView != null) {
            messageView.setVisibility(View.GONE);

        } else if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }

        // With showNegativeButton false, the negative button is hidden and gets no listener.
        if (!showNegativeButton) {
            negativeButton.setVisibility(View.GONE);
        }else {
            negativeButton.setOnClickListener(new NegativeClickListener(this, this));
            if (!TextUtils.isEmpty(negativeText)) {
                negativeButton.setText(negativeText);
            }

        }

        // A new listener wrapper is attached on every show().
        positiveButton.setOnClickListener(new PositiveClickListener(this, this));
        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
        }
    }

    /**
     * Creates the dialog at once, so each setter writes straight into its fields.
     */
    public static class Builder {
        DrabelioAlertDialog dialog;

        public Builder(Context context) {
            dialog = new DrabelioAlertDialog(context);
        }

        public final Builder setShowNegativeButton(boolean show) {
            dialog.showNegativeButton = show;
            return this;
        }
    }
}
