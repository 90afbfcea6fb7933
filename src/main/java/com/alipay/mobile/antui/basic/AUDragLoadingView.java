package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The row at the end of a list that shows more is loading: a small spinner and a text
 * ("加载中..." unless set).
 */
public class AUDragLoadingView extends AULinearLayout {
    private final ProgressBar progressBar;
    private final TextView loadingText;

    public AUDragLoadingView(Context context) {
        this(context, null);
    }

    public AUDragLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);
        loadingText = new TextView(context);
        loadingText.setText("加载中...");
        loadingText.setTextColor(0xff999999);
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        loadingText.setPadding(padding / 2, 0, 0, 0);
        addView(loadingText);
    }

    public void setLoadingText(String text) {
        loadingText.setText(text);
    }

    public TextView getLoadingText() {
        return loadingText;
    }

    /** Shows that more is loading: the spinner turns. */
    public void onLoadMore() {
        progressBar.setVisibility(VISIBLE);
    }
}
