package com.alipay.android.widget.security.ui;

import android.view.View;

import com.alipay.mobile.commonui.widget.APToggleButton;
import com.alipay.mobile.securitybiz.R;

/**
 * The NFC page's switch: switched on, it asks the NFC service to switch the program's NFC reading
 * on (on a device without NFC it tells so); the switch then shows the service's state again, since
 * the service has no way to switch it off.
 */
final class NFCToggleClickListener implements View.OnClickListener {
    final NFCSettingActivity activity;
    final APToggleButton toggleButton;

    NFCToggleClickListener(NFCSettingActivity activity, APToggleButton toggleButton) {
        this.activity = activity;
        this.toggleButton = toggleButton;
    }

    @Override
    public void onClick(View v) {
        if (toggleButton.isChecked() && activity.nfcService != null) {
            if (activity.nfcService.hasFeatureNfc(activity)) {
                activity.nfcService.enableAlipayNfc(activity);
            } else {
                activity.toast(activity.getString(R.string.nfc_open_tip), 0);
            }
        }
        activity.setupToggle();
    }
}
