package com.alipay.android.phone.discovery.o2ohome.koubei.titlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.alipay.mobile.antui.badge.AUBadgeView;

/**
 * The badge of the title bar's "mine" entry: a point or a count, or the drawable of a custom badge
 * (the message box's) in place of the point.
 */
public class O2OPointBadgeView extends AUBadgeView {
    private Drawable customDrawable;
    private Drawable plainBackground;

    public O2OPointBadgeView(Context context) {
        super(context);
    }

    public O2OPointBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the drawable as the badge's background (null goes back to the plain badge). */
    public void setCustomDrawable(Drawable drawable) {
        if (customDrawable == null) {
            plainBackground = getBackground();
        }
        customDrawable = drawable;
        if (drawable != null) {
            setBackgroundDrawable(drawable);
        } else {
            setBackgroundDrawable(plainBackground);
        }
    }

    public Drawable getCustomDrawable() {
        return customDrawable;
    }
}
