package com.alipay.mobile.commonui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, a hint and one line of input, and a cancel and a confirm button. The
 * confirm listener gets the text typed; either button dismisses the dialog after its listener.
 */
public class APInputDialog extends Dialog {
    public interface OnClickPositiveListener {
        void onClick(String content);
    }

    public interface OnClickNegativeListener {
        void onClick();
    }

    private final String title;
    private final String hint;
    private final String positiveText;
    private final String negativeText;
    private final APEditText inputContent;
    private OnClickPositiveListener positiveListener;
    private OnClickNegativeListener negativeListener;

    public APInputDialog(Context context, String title, String hint, String positiveText, String negativeText) {
        super(context);
        this.title = title;
        this.hint = hint;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.inputContent = new APEditText(context);
        this.inputContent.setSingleLine(true);
        this.inputContent.setHint(hint);
    }

    public APEditText getInputContent() {
        return this.inputContent;
    }

    public void setPositiveListener(OnClickPositiveListener listener) {
        this.positiveListener = listener;
    }

    public void setNegativeListener(OnClickNegativeListener listener) {
        this.negativeListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (RuntimeException e) {
            // Too late once content is set.
        }
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);
        if (!TextUtils.isEmpty(this.title)) {
            TextView titleView = new TextView(context);
            titleView.setText(this.title);
            titleView.setTextSize(18);
            titleView.setTextColor(0xff333333);
            titleView.setGravity(Gravity.CENTER);
            root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (this.inputContent.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.inputContent.getParent()).removeView(this.inputContent);
        }
        LinearLayout.LayoutParams inputLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        inputLp.topMargin = pad;
        root.addView(this.inputContent, inputLp);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.addView(makeButton(context, this.negativeText, 0xff333333, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onClick();
                }
                dismiss();
            }
        }), new LinearLayout.LayoutParams(0, (int) (48 * density), 1));
        buttons.addView(makeButton(context, this.positiveText, 0xff1677ff, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick(inputContent.getText() == null ? "" : inputContent.getText().toString());
                }
                dismiss();
            }
        }), new LinearLayout.LayoutParams(0, (int) (48 * density), 1));
        LinearLayout.LayoutParams buttonsLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonsLp.topMargin = pad;
        root.addView(buttons, buttonsLp);
        setContentView(root);
    }

    private static TextView makeButton(Context context, String text, int color, View.OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(17);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(listener);
        return button;
    }
}
