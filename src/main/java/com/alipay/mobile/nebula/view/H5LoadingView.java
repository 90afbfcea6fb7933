package com.alipay.mobile.nebula.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The loading indicator a page shows over its content: a spinner and a line of text. */
public class H5LoadingView extends LinearLayout {

    private final TextView textView;

    public H5LoadingView(Context context) {
        this(context, null);
    }

    public H5LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public String getText() {
        return textView.getText() == null ? null : textView.getText().toString();
    }
}
