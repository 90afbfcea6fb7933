package com.alipay.mobile.alipassapp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.mobile.commonui.widget.APCircleImageView;

/**
 * A round image (merchant logos, friends' heads) with a ring of the given colour and width
 * around it: the ui kit's round image, with no ring colour until one is given.
 */
public class BorderCircleImageView extends APCircleImageView {

    public BorderCircleImageView(Context context) {
        this(context, null);
    }

    public BorderCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBorderColor(0);
    }
}
