package com.alipay.android.phone.wallet.o2ointl.shopdetail.widget.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * The footer under a paged list while its next page loads. State 0, which every bind of the paging
 * footer sets, shows the spinner; any other state hides it.
 */
public class LoadingMoreFooter extends LinearLayout {
    private final ProgressBar progressBar;

    public LoadingMoreFooter(Context context) {
        this(context, null);
    }

    public LoadingMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setState(int state) {
        progressBar.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
    }
}
