package com.alipay.mobile.antui.tablelist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alipay.mobile.antui.common.AUCheckIcon;

/**
 * A list item with a check icon before its title; the item's states are those of the icon
 * ({@link AUCheckIcon#STATE_CHECKED}, {@link AUCheckIcon#STATE_UNCHECKED} ...).
 */
public class AUCheckBoxListItem extends AUSingleTitleListItem {
    private AUCheckIcon checkIcon;

    public AUCheckBoxListItem(Context context) {
        super(context);
        init(context);
    }

    public AUCheckBoxListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AUCheckBoxListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        checkIcon = new AUCheckIcon(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(22), dp(22));
        lp.rightMargin = dp(12);
        addView(checkIcon, 0, lp);
    }

    public AUCheckIcon getLeftCheckIcon() {
        return checkIcon;
    }

    public int getIconState() {
        return checkIcon.getIconState();
    }

    /** Sets the icon's state: {@link AUCheckIcon#STATE_CHECKED} ticks it, any other state clears it. */
    public void setCheckstatus(int state) {
        checkIcon.setChecked(state == AUCheckIcon.STATE_CHECKED);
    }
}
