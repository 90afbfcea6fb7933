/*
 * A fixed-size badge label: the constructor chain sets its text from a string resource, a 9dp
 * font, a 28x13dp box and centred text, then installs one rounded GradientDrawable as the
 * background. The colour setters change that drawable in place instead of replacing it.
 */
package com.alipay.mobile.alipassapp.ui.list;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.util.DensityUtil2;
import com.alipay.mobile.antui.basic.AUTextView;

public class KbPrivilegeView extends AUTextView {
    private GradientDrawable background = new GradientDrawable();

    public KbPrivilegeView(Context context) {
        this(context, null);
    }

    public KbPrivilegeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KbPrivilegeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setText(getContext().getString(R.string.kb_list_privilege));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        setWidth(DensityUtil2.dpToPx(getContext(), 28f));
        setHeight(DensityUtil2.dpToPx(getContext(), 13f));
        setGravity(Gravity.CENTER);

        background.setCornerRadius(DensityUtil2.dpToPx(getContext(), 1.33f));
        setBackgroundDrawable(background);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Overrides the View method so the fill lands on the rounded drawable; the inherited
        // version would swap in a plain colour background without the corners.
        background.setColor(color);
    }

    public void setBorderColor(int color) {
        background.setStroke(1, color);
    }
}
