package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The HorizontalScrollView of the widget set: a HorizontalScrollView whose click listener goes through
 * {@link APViewEventHelper}.
 */
public class APHorizontalScrollView extends HorizontalScrollView implements APViewInterface {

    public APHorizontalScrollView(Context context) {
        super(context);
    }

    public APHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public APHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(APViewEventHelper.wrapClickListener(l));
    }
}
