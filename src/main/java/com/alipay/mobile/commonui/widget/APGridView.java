package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The GridView of the widget set: a GridView whose click listener goes through
 * {@link APViewEventHelper}.
 */
public class APGridView extends GridView implements APViewInterface {

    public APGridView(Context context) {
        super(context);
    }

    public APGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public APGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(APViewEventHelper.wrapClickListener(l));
    }
}
