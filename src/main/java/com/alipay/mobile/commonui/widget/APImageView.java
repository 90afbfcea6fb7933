package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ImageView of the widget set: a ImageView whose click listener goes through
 * {@link APViewEventHelper}.
 */
public class APImageView extends ImageView implements APViewInterface {

    public APImageView(Context context) {
        super(context);
    }

    public APImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public APImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(APViewEventHelper.wrapClickListener(l));
    }
}
