package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A vertical group of table rows on a white background, with thin dividers drawn between the
 * rows.
 */
public class APLineGroupView extends LinearLayout {
    public APLineGroupView(Context context) {
        super(context);
        init();
    }

    public APLineGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public APLineGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        if (getBackground() == null) {
            setBackgroundColor(0xffffffff);
        }
        android.graphics.drawable.ShapeDrawable divider = new android.graphics.drawable.ShapeDrawable();
        divider.setIntrinsicHeight(1);
        divider.getPaint().setColor(0xffeeeeee);
        setDividerDrawable(divider);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
    }
}
