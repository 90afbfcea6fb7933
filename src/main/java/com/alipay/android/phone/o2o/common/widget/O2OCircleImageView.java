package com.alipay.android.phone.o2o.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The round avatar image of the o2o pages (layouts name it; styleable civ_* in o2ocommon's R). */
public class O2OCircleImageView extends ImageView {
    public O2OCircleImageView(Context context) {
        super(context);
    }

    public O2OCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
