package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The progress bar (a spinner unless its style says otherwise) of the antui set. */
public class AUProgressBar extends ProgressBar {

    public AUProgressBar(Context context) {
        super(context);
    }

    public AUProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AUProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
