/*
 * Collects dialog settings in fields and applies them only when show() first runs. That call
 * builds the inner Builder, which creates and shows an AlertDialog, swaps in the
 * tf_ly_material_dialog layout, and copies into it the title, message, buttons, background, custom
 * view, cancel-on-touch flag and dismiss listener. Later show() calls just re-show the same
 * AlertDialog, so buttons and most settings must be set before the first show(). setCustomView is
 * the exception: once the Builder exists, it writes the view straight into the open window.
 */
package com.alipay.transfer.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.mobile.transferapp.R;

public class MaterialDialog {
    private boolean canceledOnTouchOutside;
    private int       messageResId;
    private CharSequence message;
    private int        backgroundResId;
    private Drawable backgroundDrawable;
    /**
     * Null until the first show() creates it; public, so callers can reach the live dialog to
     * dismiss or query it.
     */
    public AlertDialog dialog;
    private int     titleResId;
    public CharSequence title;

    /**
     * A non-static inner class, so its constructor reads the enclosing dialog's fields directly.
     * Its private constructor means only show() creates it.
     */
    public final class Builder {
        private Window    window;
        private TextView        titleView;
        private TextView        messageView;
        private LinearLayout    buttonLayout;

        /**
         * The AlertDialog is shown before its window content is set, so the inflated layout
         * replaces what the AlertDialog installs on show. Every findViewById below then searches
         * that inflated layout.
         */
        private Builder() {
            dialog = new AlertDialog.Builder(context).create();
            dialog.show();
            dialog.getWindow().clearFlags(131080);
            dialog.getWindow().setSoftInputMode(4);
            this.window = dialog.getWindow();
            View dialogView = LayoutInflater.from(context).inflate(R.layout.tf_ly_material_dialog, null);
            dialogView.setFocusable(true);
            dialogView.setFocusableInTouchMode(true);
            this.window.setBackgroundDrawableResource(R.drawable.tf_material_dialog_window);
            this.window.setContentView(dialogView);
            this.titleView = (TextView) this.window.findViewById(R.id.title);
            this.messageView = (TextView) this.window.findViewById(R.id.message);
            this.buttonLayout = (LinearLayout) this.window.findViewById(R.id.buttonLayout);
            // When contentView is set, it replaces everything inside the contentView container.
            if (contentView != null) {
                LinearLayout contentLayout = (LinearLayout) this.window.findViewById(R.id.contentView);
                contentLayout.removeAllViews();
                contentLayout.addView(contentView);
            }

            // A title set in the title field overrides the resource text. The title row is hidden
            // only when neither is set.
            if (titleResId != 0) {
                titleView.setText(titleResId);
            }

            if (title != null) {
                setTitle(title);
            }

            if (title == null && titleResId == 0) {
                titleView.setVisibility(View.GONE);
            }

            // The same precedence applies to the message: message text wins over messageResId when
            // both are set.
            if (messageResId != 0) {
                this.messageView.setText(messageResId);
            }

            if (message != null) {
                this.messageView.setText(message);
            }

            if (positiveButton != null) {
                this.buttonLayout.addView(positiveButton);
            }

            // Needs both the button and its params, which addNegativeButton sets together. If a
            // positive button is already at index 0, the negative one goes to index 1 after it,
            // with a 12 dp left margin and a 9 dp bottom margin. Alone, it keeps its plain
            // wrap-content params.
            if (negativeButtonParams != null && negativeButton != null) {
                if (buttonLayout.getChildCount() > 0) {
                    negativeButtonParams.setMargins(dpToPx(12.0f), 0, 0, dpToPx(9.0f));
                    negativeButton.setLayoutParams(negativeButtonParams);
                    this.buttonLayout.addView(negativeButton, 1);
                } else {
                    negativeButton.setLayoutParams(negativeButtonParams);
                    this.buttonLayout.addView(negativeButton);
                }
            }

            // If both a resource and a drawable are set, the drawable below is applied last and
            // wins.
            if (backgroundResId != 0) {
                ((LinearLayout) this.window.findViewById(R.id.material_background)).setBackgroundResource(backgroundResId);
            }

            if (backgroundDrawable != null) {
                ((LinearLayout) window.findViewById(R.id.material_background)).setBackgroundDrawable(backgroundDrawable);
            }

            if (customView != null) {
                this.setMessageContent(customView);
            }


            // These are applied only here, so changing canceledOnTouchOutside or dismissListener
            // after the first show() has no effect.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }

        }

        /**
         * Also called after the dialog is open, by setCustomView. The MATCH_PARENT params are set
         * first because setListViewHeight reads and edits the view's layout params. For a
         * ListView, the height is then replaced with the summed height of all rows.
         */
        public final void setMessageContent(View view) {
            view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            if (view instanceof ListView) {
                MaterialDialog.setListViewHeight((ListView) view);
            }

            // Removes any earlier message content, so only one custom view is shown at a time.
            LinearLayout messageContent = (LinearLayout) this.window.findViewById(R.id.message_content_view);
            if (messageContent != null) {
                messageContent.removeAllViews();
                messageContent.addView(view);
            }

            // Only direct children are checked, which here is just the view added above. An
            // AutoCompleteTextView gets focus so typing can start at once.
            for (int index = 0; index < messageContent.getChildCount(); ++index) {
                if (messageContent.getChildAt(index) instanceof AutoCompleteTextView) {
                    AutoCompleteTextView autoComplete;
                    (autoComplete = (AutoCompleteTextView) messageContent.getChildAt(index)).setFocusable(true);
                    autoComplete.requestFocus();
                    autoComplete.setFocusableInTouchMode(true);
                }
            }

        }

        public final void setTitle(CharSequence text) {
            this.titleView.setText(text);
        }
    }

    private boolean created = false;
    public Builder builder;
    /**
     * Rounds to the nearest pixel. At density 1.5, 9 dp gives 13.5 + 0.5 = 14.0, cast to 14; at
     * density 3.0, 12 dp gives 36.
     */
    private int dpToPx(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    private Context context;


    /**
     * Sizes a ListView to show every row without scrolling. Each row view is created from the
     * adapter and measured with unspecified specs, and the heights are summed plus one divider
     * between each pair of rows. Example: 3 rows of 100 px with a 2 px divider give 300 + 2 × 2 =
     * 304 px. An empty adapter gives 0, a null adapter leaves the params untouched, and the view
     * must already have layout params.
     */
    public static void setListViewHeight(ListView lv) {
        ListAdapter adapter;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        if ((adapter = lv.getAdapter()) != null) {
            int totalHeight = 0;

            for (int position = 0; position < adapter.getCount(); ++position) {
                View item = adapter.getView(position, null, lv);
                item.measure(widthSpec, 0);
                totalHeight += item.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = lv.getLayoutParams();
            params.height = totalHeight + lv.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
            lv.setLayoutParams(params);
        }

    }

    /**
     * True on API level 21 and above. There, both button types drop the tf_material_button
     * background for a transparent one.
     */
    private static boolean isLollipop() {
        int version = android.os.Build.VERSION.SDK_INT;
        return version >= 21;
    }


    public MaterialDialog(Context context) {
        this.context = context;
    }

    private View customView;

    /**
     * Before the first show(), the view is stored for the Builder. Afterwards, it is pushed into
     * the open dialog at once, replacing the current message content.
     */
    public final MaterialDialog setCustomView(View view) {
        this.customView = view;
        if (builder != null)
            builder.setMessageContent(customView);
        return this;
    }


    private Button positiveButton;
    /**
     * Each call replaces the previous positive button. The first LayoutParams are overwritten
     * below by ones with 2 dp left, 12 dp right and 9 dp bottom margins. Only a button set before
     * the first show() is added to the dialog.
     */
    public final MaterialDialog addPositiveButton(String text, View.OnClickListener listener) {
        this.positiveButton = new Button(context);
        LinearLayout.LayoutParams positiveButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.positiveButton.setLayoutParams(positiveButtonParams);
        positiveButton.setBackgroundResource(R.drawable.tf_material_button);
        this.positiveButton.setTextColor(Color.argb(255, 35, 159, 242));
        this.positiveButton.setText(text);
        this.positiveButton.setGravity(17);
        this.positiveButton.setTextSize(16.0F);
        positiveButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        positiveButtonParams.setMargins(dpToPx(2.0F), 0, dpToPx(12.0F), dpToPx(9.0F));
        this.positiveButton.setLayoutParams(positiveButtonParams);
        this.positiveButton.setOnClickListener(listener);
        if (isLollipop()) {
            this.positiveButton.setBackgroundResource(android.R.color.transparent);
        }

        return this;
    }

    /**
     * The first call builds the dialog, which the Builder constructor itself shows. Later calls
     * re-show the same AlertDialog without reapplying any settings.
     */
    public final void show() {
        if (!created) {
            builder = new Builder();
        } else {
            this.dialog.show();
        }
        created = true;
    }

    private Button negativeButton;
    private LinearLayout.LayoutParams negativeButtonParams;
    public DialogInterface.OnDismissListener dismissListener;
    /**
     * The params are kept in a field so the Builder can add margins when a positive button comes
     * before this one. Each call replaces the previous negative button.
     */
    public final MaterialDialog addNegativeButton(String text, View.OnClickListener listener) {
        this.negativeButton = new Button(context);
        this.negativeButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        negativeButton.setLayoutParams(negativeButtonParams);
        negativeButton.setBackgroundResource(R.drawable.tf_material_button);
        this.negativeButton.setText(text);
        this.negativeButton.setTextColor(Color.argb(222, 0, 0, 0));
        this.negativeButton.setTextSize(16.0F);
        this.negativeButton.setGravity(17);
        this.negativeButton.setOnClickListener(listener);
        if (isLollipop()) {
            this.negativeButton.setBackgroundResource(android.R.color.transparent);
        }

        return this;
    }

    private View contentView;
}
