package com.alipay.mobile.socialcardwidget.base.category;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pair layout of the second four-frame card style, which sits in a shadow container; it lays
 * its components out as CategoryPairLayout does.
 */
public class CategoryPairLayout2 extends CategoryPairLayout {

    public CategoryPairLayout2(Context context) {
        super(context);
    }

    public CategoryPairLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
