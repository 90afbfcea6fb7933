package com.alipay.mobile.base.loading;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.alipay.mobile.framework.loading.LoadingView;

/**
 * The loading view the program shows while an app starts, when the app brings none of its own:
 * a spinner in the middle.
 */
public class DefaultLoadingView extends LoadingView {

    public DefaultLoadingView(Context context) {
        super(context);
        ProgressBar progressBar = new ProgressBar(context);
        addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
