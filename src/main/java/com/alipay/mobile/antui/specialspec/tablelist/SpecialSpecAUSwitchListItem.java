package com.alipay.mobile.antui.specialspec.tablelist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.alipay.mobile.antui.api.OnSwitchListener;
import com.alipay.mobile.antui.tablelist.AUSwitchListItem;

/**
 * The switch list item of the special pages: its position style sets its background (as setType),
 * and its switch may be hidden or told to a switch listener with the item.
 */
public class SpecialSpecAUSwitchListItem extends AUSwitchListItem {
    private boolean animationOff;

    public SpecialSpecAUSwitchListItem(Context context) {
        super(context);
    }

    public SpecialSpecAUSwitchListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpecialSpecAUSwitchListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSwitchListener(final OnSwitchListener listener) {
        setOnSwitchListener(listener == null ? null : new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onSwitchListener(isChecked, SpecialSpecAUSwitchListItem.this);
            }
        });
    }

    public void setItemPositionStyle(int style) {
        super.setItemPositionStyle(style);
    }

    /** With the animation off the switch jumps to its state. */
    public void setAnimationOff(boolean animationOff) {
        this.animationOff = animationOff;
        if (animationOff && getSwitch() != null) {
            getSwitch().jumpDrawablesToCurrentState();
        }
    }

    public void showToggleButton(boolean show) {
        setCompoundSwitchVisible(show ? VISIBLE : GONE);
    }

    public void setCompoundSwitchVisible(int visibility) {
        if (getSwitch() != null) {
            getSwitch().setVisibility(visibility);
        }
    }
}
