package com.alipay.mobile.antui.load;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The footer of a list that loads more: shows that it loads, and whether more can come. */
public abstract class AbsLoadMoreView extends FrameLayout {

    public AbsLoadMoreView(Context context) {
        super(context);
    }

    public AbsLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsLoadMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void startLoading();

    public abstract void loadingFinished(boolean hasMore);
}
