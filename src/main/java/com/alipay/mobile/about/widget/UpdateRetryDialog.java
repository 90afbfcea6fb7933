/*
 * Builds the retry dialog: a fixed-width window with a title, a message and up to two buttons, set
 * through a Builder and wired in create. Tapping a button that has a listener calls that listener
 * with the button constant, then dismisses the dialog. Without negative text, only the negative
 * button is hidden, and the positive one keeps its layout settings. The cancelable flag is static
 * on this class and separate from the one in UpdateCommonDialog, so a setting on one builder holds
 * for later dialogs of this type only.
 */
package com.alipay.mobile.about.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.alipay.mobile.accountauthbiz.R;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APDialog;
import com.alipay.mobile.commonui.widget.APTextView;

public class UpdateRetryDialog extends APDialog {
    /**
     * Shared by all builders of this dialog and read when create runs. It defaults to false, so
     * the dialog ignores back and outside taps unless setCancelable(true) came first.
     */
    private static boolean cancelable = false;

    public UpdateRetryDialog(Context context) {
        super(context);
    }

    public UpdateRetryDialog(Context context, int theme) {
        super(context, theme);
    }

    public UpdateRetryDialog(Context context, boolean cancelable,
                         OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        private String positiveText;
        private String negativeText;
        private String message;
        private String title;
        private Context context;
        private OnKeyListener keyListener;
        OnClickListener negativeListener;
        OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public UpdateRetryDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Uses the same theme style as the common update dialog.
            final UpdateRetryDialog dialog = new UpdateRetryDialog(context, R.style.updateCommonDialogTheme);
            // The static flag is copied into this dialog now. Later changes affect only dialogs
            // created after them.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            View layout = inflater.inflate(R.layout.update_retry_dialog, null);
            APTextView titleTextView = (APTextView) layout
                    .findViewById(R.id.retry_dialog_title_tv);
            final APTextView msgTextView = (APTextView) layout
                    .findViewById(R.id.retry_dialog_content_tv);
            APTextView negativeTextView = (APTextView) layout
                    .findViewById(R.id.retry_dialog_cancel_btn_tv);
            APTextView positiveTextView = (APTextView) layout
                    .findViewById(R.id.retry_dialog_confirm_btn_tv);
            // The title is set even when it was never given.
            titleTextView.setText(title);

            if (positiveText != null) {
                positiveTextView.setText(positiveText);
                // With text but no listener, the button is shown but does nothing when tapped, and
                // the dialog stays open.
                if (positiveListener != null) {
                    positiveTextView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            positiveListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                            // Dismissed only after the listener returns.
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                positiveTextView.setVisibility(View.GONE);
            }

            if (negativeText != null) {
                negativeTextView.setText(negativeText);
                if (negativeListener != null) {
                    negativeTextView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Reports BUTTON_NEGATIVE to the listener, then dismisses, in the same
                            // order as the positive button.
                            negativeListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                // The positive button's params are put back unchanged here, so with a single
                // button its width and background come from the layout as inflated. Only the
                // negative button is hidden.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) positiveTextView
                        .getLayoutParams();
                positiveTextView.setLayoutParams(layoutParams);
                negativeTextView.setVisibility(View.GONE);
            }

            // Lets the caller handle keys such as back, even when the dialog cannot be cancelled.
            if (this.keyListener != null) {
                dialog.setOnKeyListener(this.keyListener);
            }
            // Set with no null check, so a message that was never given is set as null.
            msgTextView.setText(message);
            dialog.setContentView(layout);

            Window window = dialog.getWindow();

            // The window is 280 dp wide in pixels, and its height follows the content.
            WindowManager.LayoutParams layoutparams = window.getAttributes();
            layoutparams.width = DensityUtil.dip2px(this.context,280);
            layoutparams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutparams);
            return dialog;

        }

        public Builder setCancelable(boolean cancelable){
            // Changes the shared static flag and not a per-builder field, so it applies to every
            // UpdateRetryDialog built afterwards.
            UpdateRetryDialog.cancelable = cancelable;
            return this;
        }

		/*----------------------set Message----------------*/

        public Builder setMessage(int message) {
            // The resource overloads look up their string at once. A bad resource id fails here
            // rather than in create.
            this.message = this.context.getString(message);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

		/*----------------------set negativeButton----------------*/

        public Builder setNegativeButton(int negativeText,
                                         DialogInterface.OnClickListener negativeListener) {
            // The negative text and its listener are stored together, so a later call replaces
            // both.
            this.negativeText = this.context.getString(negativeText);
            this.negativeListener = negativeListener;
            return this;
        }

        public Builder setNegativeButton(String negativeText,
                                         DialogInterface.OnClickListener negativeListener) {
            this.negativeText = negativeText;
            this.negativeListener = negativeListener;
            return this;
        }

		/*----------------------set onKeyListener----------------*/

        public Builder setOnKeyListener(OnKeyListener keyListener) {
            // A null here leaves the dialog's key handling unchanged, because create sets it only
            // when non-null.
            this.keyListener = keyListener;
            return this;
        }

		/*----------------------set positiveButton----------------*/

        public Builder setPositiveButton(int positiveText,
                                         DialogInterface.OnClickListener positiveListener) {
            // Stores the positive text and listener together. A later call to either overload
            // replaces both.
            this.positiveText = this.context.getString(positiveText);
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setPositiveButton(String positiveText,
                                         DialogInterface.OnClickListener positiveListener) {
            this.positiveText = positiveText;
            this.positiveListener = positiveListener;
            return this;
        }

		/*----------------------set Title----------------*/

        public Builder setTitle(int title) {
            // Stored as resolved text, so the title uses the context's language when this call is
            // made.
            this.title = this.context.getString(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Creates the dialog and shows it right away, returning it so the caller can dismiss it
         * later.
         */
        public UpdateRetryDialog show() {
            UpdateRetryDialog dialog = create();
            dialog.show();
            return dialog;
        }

    }

}
