/*
 * Makes a tap anywhere on an option row flip that row's checkbox, since AuthOptionAdapter attaches
 * one instance, with its CheckBox, to each selectable row.
 */
package com.alipay.mobile.deviceAuthorization.adapter;

import android.view.View;
import android.widget.CheckBox;

final class CheckBoxClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        checkBox.setChecked(!checkBox.isChecked());
    }
    CheckBoxClickListener(AuthOptionAdapter adapter, CheckBox cb) {
        this.adapter = adapter;
        checkBox = cb;
    }
    final AuthOptionAdapter adapter;
    final CheckBox          checkBox;
}
