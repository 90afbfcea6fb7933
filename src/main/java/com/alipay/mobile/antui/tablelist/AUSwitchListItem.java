package com.alipay.mobile.antui.tablelist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * A list row with a switch at its right instead of the arrow.
 */
public class AUSwitchListItem extends AUSingleTitleListItem {

    private Switch switchView;

    public AUSwitchListItem(Context context) {
        super(context);
        init(context);
    }

    public AUSwitchListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AUSwitchListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setArrowVisibility(false);
        switchView = new Switch(context);
        rightContainer.addView(switchView);
    }

    public void setSwitchStatus(boolean on) {
        switchView.setChecked(on);
    }

    public boolean isSwitchOn() {
        return switchView.isChecked();
    }

    public void setSwitchEnabled(boolean enabled) {
        switchView.setEnabled(enabled);
    }

    public void setOnSwitchListener(CompoundButton.OnCheckedChangeListener listener) {
        switchView.setOnCheckedChangeListener(listener);
    }

    public Switch getSwitch() {
        return switchView;
    }
}
