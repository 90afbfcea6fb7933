package com.alipay.mobile.fund.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The list of arrival channels of a transfer out (ArriveItemView rows): like a radio group, one
 * row is checked at a time; a row that gets checked tells the group, which unchecks the others.
 */
public class ArriveGroupListView extends LinearLayout {

    public ArriveGroupListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ArriveGroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Unchecks every other row; checks the selected row too when checkSelected is set (false when
     * the row has just been checked by itself).
     */
    public void changeSelectView(ArriveItemView selected, boolean checkSelected) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ArriveItemView && child != selected) {
                ((ArriveItemView) child).setArriveChecked(false);
            }
        }
        if (checkSelected && selected != null) {
            selected.setArriveChecked(true);
        }
    }
}
