package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The default view above a pull-to-refresh list: a hint ("Pull to refresh", "Release to
 * refresh") and, while loading, a spinner with "Loading…".
 */
public class APDefaultPullRefreshOverView extends APOverView {
    private static final String HINT_PULL = "Pull to refresh";
    private static final String HINT_RELEASE = "Release to refresh";
    private static final String HINT_LOADING = "Loading…";

    private LinearLayout normalView;
    private TextView hintView;
    private ProgressBar progressBar;
    private int height = -1;

    public APDefaultPullRefreshOverView(Context context) {
        super(context);
        init();
    }

    public APDefaultPullRefreshOverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public APDefaultPullRefreshOverView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void init() {
        if (normalView != null) {
            return;
        }
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        normalView = new LinearLayout(getContext());
        normalView.setOrientation(LinearLayout.HORIZONTAL);
        normalView.setGravity(Gravity.CENTER);
        normalView.setPadding(0, pad, 0, pad);
        progressBar = new ProgressBar(getContext());
        int size = pad + pad / 4;
        normalView.addView(progressBar, new LinearLayout.LayoutParams(size, size));
        progressBar.setVisibility(View.GONE);
        hintView = new TextView(getContext());
        hintView.setTextColor(0xff999999);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        hintView.setPadding(pad / 2, 0, 0, 0);
        hintView.setText(HINT_PULL);
        normalView.addView(hintView);
        addView(normalView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        normalShadowView = hintView;
        loadingShadowView = progressBar;
    }

    public View getNormalView() {
        return normalView;
    }

    @Override
    public void onOpen() {
        progressBar.setVisibility(View.GONE);
        hintView.setText(HINT_PULL);
    }

    @Override
    public void onOver() {
        hintView.setText(HINT_RELEASE);
    }

    @Override
    public void onLoad() {
        progressBar.setVisibility(View.VISIBLE);
        hintView.setText(HINT_LOADING);
    }

    @Override
    public void onFinish() {
        progressBar.setVisibility(View.GONE);
        hintView.setText(HINT_PULL);
    }

    @Override
    public int getOverViewHeight() {
        if (height <= 0) {
            measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = getMeasuredHeight();
        }
        return height;
    }
}
