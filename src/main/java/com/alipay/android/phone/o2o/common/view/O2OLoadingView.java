package com.alipay.android.phone.o2o.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alipay.android.phone.o2o.o2ocommon.R;

/**
 * The o2o pages' loading indicator: a spinning progress of the size the layout's loading_size
 * names (24dp by default), centred in the view, with a "loading" text beside it unless
 * showLoadingText(false) hides it.
 */
public class O2OLoadingView extends LinearLayout {
    private final TextView loadingText;

    public O2OLoadingView(Context context) {
        this(context, null);
    }

    public O2OLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = Math.round(24 * context.getResources().getDisplayMetrics().density);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.O2OLoadingView);
            size = a.getDimensionPixelSize(R.styleable.O2OLoadingView_loading_size, size);
            a.recycle();
        }
        setGravity(Gravity.CENTER);
        ProgressBar progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        addView(progress, new LayoutParams(size, size));
        loadingText = new TextView(context);
        loadingText.setText(R.string.loading);
        addView(loadingText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void showLoadingText(boolean show) {
        loadingText.setVisibility(show ? VISIBLE : GONE);
    }
}
