package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A loading block: a progress bar (its progress in percent) and a text under it. */
public class AULoadingView extends AULinearLayout {
    private final ProgressBar progressBar;
    private final TextView loadingText;

    public AULoadingView(Context context) {
        this(context, null);
    }

    public AULoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        loadingText = new TextView(context);
        loadingText.setTextColor(0xff999999);
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        loadingText.setGravity(Gravity.CENTER);
        addView(loadingText);
    }

    public void setLoadingText(String text) {
        loadingText.setText(text);
        loadingText.setVisibility(text == null ? GONE : VISIBLE);
    }

    public void setCurrentProgress(int percent) {
        progressBar.setProgress(Math.max(0, Math.min(100, percent)));
    }
}
