package com.alipay.mobile.antui.specialspec.tablelist;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.mobile.antui.tablelist.AUDoubleTitleListItem;

/**
 * The double-title row in the large-text spec.
 */
public class SpecialSpecAUDoubleTitleListItem extends AUDoubleTitleListItem {

    public SpecialSpecAUDoubleTitleListItem(Context context) {
        super(context);
    }

    public SpecialSpecAUDoubleTitleListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
