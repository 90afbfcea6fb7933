package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The View of the antui set.
 */
public class AUView extends View {

    public AUView(Context context) {
        super(context);
    }

    public AUView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AUView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AUView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
