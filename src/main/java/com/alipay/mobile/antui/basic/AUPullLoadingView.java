package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The view above an AUPullRefreshView's content while pulled: an indicator text ("Pull to
 * refresh", "Release to refresh", "Loading…") and a spinner while loading.
 */
public class AUPullLoadingView extends AULinearLayout {
    public static final int STATE_OPEN = 0;
    public static final int STATE_OVER = 1;
    public static final int STATE_LOAD = 2;

    private final ProgressBar progressBar;
    private final TextView indicatorView;
    private String indicatorText;
    private int height = -1;

    public AUPullLoadingView(Context context) {
        this(context, null);
    }

    public AUPullLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(0, pad, 0, pad);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LinearLayout.LayoutParams(pad + pad / 4, pad + pad / 4));
        indicatorView = new TextView(context);
        indicatorView.setTextColor(0xff999999);
        indicatorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        indicatorView.setPadding(pad / 2, 0, 0, 0);
        addView(indicatorView);
        onOpen();
    }

    public void setIndicatorText(String text) {
        this.indicatorText = text;
        indicatorView.setText(text);
    }

    public void onOpen() {
        progressBar.setVisibility(GONE);
        indicatorView.setText(indicatorText != null ? indicatorText : "Pull to refresh");
    }

    public void onOver() {
        indicatorView.setText("Release to refresh");
    }

    public void onLoad() {
        progressBar.setVisibility(VISIBLE);
        indicatorView.setText("Loading…");
    }

    public void onFinish() {
        onOpen();
    }

    public int getOverViewHeight() {
        if (height <= 0) {
            measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = getMeasuredHeight();
        }
        return height;
    }
}
