package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ImageView of the antui set.
 */
public class AUImageView extends ImageView {

    public AUImageView(Context context) {
        super(context);
    }

    public AUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AUImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AUImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
