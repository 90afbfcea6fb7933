package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The ScrollView of the widget set: a ScrollView whose click listener goes through
 * {@link APViewEventHelper}.
 */
public class APScrollView extends ScrollView implements APViewInterface {

    public APScrollView(Context context) {
        super(context);
    }

    public APScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public APScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(APViewEventHelper.wrapClickListener(l));
    }
}
