package com.alipay.mobile.antui.api;

import android.view.View;

/** Hears a list item's switch turned on or off. */
public interface OnSwitchListener {
    void onSwitchListener(boolean isChecked, View view);
}
