package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, a container for the caller's content, and one or two buttons (an empty
 * or null text leaves its button out); a button click dismisses it after its listener.
 */
public class APAlertDialog extends APDialog {
    private final TextView titleView;
    private final LinearLayout containerView;
    private final LinearLayout buttonll;
    private final Button positiveBtn;
    private final Button negativeBtn;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public APAlertDialog(Context context, String title, String positive, String negative, boolean cancelable) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(cancelable);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);
        root.setPadding(pad, pad, pad, pad / 2);
        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(0xff333333);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        root.addView(titleView);
        containerView = new LinearLayout(context);
        containerView.setOrientation(LinearLayout.VERTICAL);
        root.addView(containerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        buttonll = new LinearLayout(context);
        buttonll.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttonll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        negativeBtn = button(context, negative, false);
        positiveBtn = button(context, positive, true);
        setContentView(root);
    }

    private Button button(Context context, String text, final boolean positive) {
        Button button = new Button(context);
        button.setText(text);
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View.OnClickListener listener = positive ? positiveListener : negativeListener;
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        buttonll.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public LinearLayout getContainerView() {
        return containerView;
    }

    public LinearLayout getButtonll() {
        return buttonll;
    }

    public Button getPositiveBtn() {
        return positiveBtn;
    }

    public Button getNegativetn() {
        return negativeBtn;
    }

    public void setPositiveListener(View.OnClickListener listener) {
        this.positiveListener = listener;
    }

    public void setNegativeListener(View.OnClickListener listener) {
        this.negativeListener = listener;
    }
}
