/*
 * Toggles the protocol checkbox on each click, switching its text between the two checkbox
 * constants and updating its accessibility description to match.
 */
package com.alipay.android.phone.wallet.goldword.ui;

import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.wallet.goldword.Constants;
import com.alipay.android.phone.wallet.goldword.R;

/**
 * 协议勾选框事件处理器
 *
 */
final class CheckBoxToggleListener implements View.OnClickListener {
    final MainActivity activity;

    CheckBoxToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The checked state lives only in the displayed text. Any text other than
        // CHECKBOX_CHECKED, including empty text, is treated as unchecked and becomes checked.
        if(TextUtils.equals(activity.openProtocolCheckbox.getText().toString(), Constants.CHECKBOX_CHECKED)){
            activity.openProtocolCheckbox.setText(Constants.CHECKBOX_UNCHECKED);
            activity.openProtocolCheckbox.setContentDescription(activity.getString(R.string.checkedbox_unchecked_desc));
        }else{
            activity.openProtocolCheckbox.setText(Constants.CHECKBOX_CHECKED);
            activity.openProtocolCheckbox.setContentDescription(activity.getString(R.string.checkedbox_checked_desc));
        }
    }
}
