package com.alipay.wealth.common.ui;

import android.widget.CompoundButton;

/**
 * Forwards checked changes. A null switchListener ignores them.
 */
public class PopupFloatView$PopupOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    PopupFloatView.PointsExchangeSwitchListener switchListener;

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (this.switchListener != null) {
            this.switchListener.onSwitchListener(isChecked, buttonView);
        }
    }
}
