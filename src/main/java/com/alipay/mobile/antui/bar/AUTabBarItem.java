package com.alipay.mobile.antui.bar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.alipay.mobile.antui.basic.AUTextView;

/**
 * One item of a tab bar: an icon above its title. The item is selectable; its icon (a state list
 * drawable with a selected state) and its title colour follow the selected state.
 */
public class AUTabBarItem extends AUTextView {

    private static final int TEXT_NORMAL = 0xFF666666;
    private static final int TEXT_SELECTED = 0xFF108EE9;

    public AUTabBarItem(Context context) {
        this(context, null);
    }

    public AUTabBarItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AUTabBarItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setClickable(true);
        setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[0]},
                new int[]{TEXT_SELECTED, TEXT_NORMAL}));
    }

    /**
     * Shows {@code icon} above the title, {@code size} pixels wide and high.
     */
    public void setIconInfo(int size, Drawable icon) {
        if (icon != null) {
            icon.setBounds(0, 0, size, size);
        }
        setCompoundDrawables(null, icon, null, null);
        setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics()));
    }
}
