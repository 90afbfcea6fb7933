package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.alipay.mobile.antui.api.AUScrollViewListener;

/** A scroll view that tells a listener of each change of its scroll position. */
public class AUScrollView extends ScrollView {
    private AUScrollViewListener scrollViewListener;

    public AUScrollView(Context context) {
        super(context);
    }

    public AUScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AUScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(AUScrollViewListener listener) {
        this.scrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }
}
