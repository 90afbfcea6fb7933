/*
 * A FrameLayout that adds only the two-argument constructor used when inflating from XML.
 */
package com.alipay.mobile.scan.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CommonFinderView extends FrameLayout {
    public CommonFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
