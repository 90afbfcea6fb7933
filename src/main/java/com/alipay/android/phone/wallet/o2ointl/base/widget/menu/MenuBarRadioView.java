/*
 * Label plus check icon shown in the menu bar for radio-style entries, inflated from a layout in
 * every constructor. The icon does not take clicks itself, so a tap reaches this view's own click
 * listener, and callers toggle and read the state through invert and isChecked, which treat icon
 * state 1 as checked.
 */
package com.alipay.android.phone.wallet.o2ointl.base.widget.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.mobile.antui.common.AUCheckIcon;

public class MenuBarRadioView extends FrameLayout {
    private TextView nameView;
    private LinearLayout checkArea;
    private AUCheckIcon checkIcon;

    public MenuBarRadioView(Context context) {
        super(context);
        initView(context);
    }

    public MenuBarRadioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MenuBarRadioView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.menu_bar_check_view, this, true);
        nameView = (TextView) findViewById(R.id.check_name);
        nameView.setTextColor(MenuBarItemView.NORMAL_COLOR);
        checkIcon = (AUCheckIcon) findViewById(R.id.check_icon);
        checkArea = (LinearLayout) findViewById(R.id.check_area);
        // Touches on the icon fall through to this view, whose click listener MenuBarView sets.
        checkIcon.setClickable(false);
    }

    public LinearLayout getCheckArea() {
        return checkArea;
    }

    /**
     * Flips the icon and returns the new state: from state 1 it unchecks and returns false, from
     * any other state it checks and returns true.
     */
    public boolean invert() {
        boolean isCheckOnCondition;
        // icon state 1 means checked
        if (checkIcon.getIconState() == 1) {
            checkIcon.setChecked(false);
            isCheckOnCondition = false;
        } else {
            checkIcon.setChecked(true);
            isCheckOnCondition = true;
        }

        return isCheckOnCondition;
    }

    public boolean isChecked() {
        return checkIcon.getIconState() == 1;
    }

    public void setChecked(boolean checked) {
        checkIcon.setChecked(checked);
    }

    public void setName(String name) {
        nameView.setText(name);
    }
}
