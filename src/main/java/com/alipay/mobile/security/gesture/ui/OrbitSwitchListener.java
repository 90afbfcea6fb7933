package com.alipay.mobile.security.gesture.ui;

import android.view.View;

import com.alipay.mobile.commonui.widget.APAbsTableView;

/** The "show the gesture track" switch: on shows the drawn track, off hides it. */
final class OrbitSwitchListener implements APAbsTableView.OnSwitchListener {

    final GesturePasswordSetActivity activity;

    OrbitSwitchListener(GesturePasswordSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSwitchListener(boolean isOn, View view) {
        activity.bizType = isOn ? BizType.SHOWORBIT : BizType.HIDEORBIT;
        activity.handleBizType(isOn);
    }
}
