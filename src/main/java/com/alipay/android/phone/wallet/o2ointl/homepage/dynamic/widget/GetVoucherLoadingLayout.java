package com.alipay.android.phone.wallet.o2ointl.homepage.dynamic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The "get voucher" button's frame: while the voucher is being collected it shows a small
 * spinner in place of the button's content and takes no taps; hideLoading brings the content
 * back.
 */
public class GetVoucherLoadingLayout extends FrameLayout {

    private ProgressBar progress;
    private boolean loading;

    public GetVoucherLoadingLayout(Context context) {
        super(context);
    }

    public GetVoucherLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GetVoucherLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showLoading() {
        if (progress == null) {
            progress = new ProgressBar(getContext());
            progress.setIndeterminate(true);
            addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        loading = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == progress ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void hideLoading() {
        loading = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == progress ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        return loading || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        return loading || super.onTouchEvent(event);
    }
}
