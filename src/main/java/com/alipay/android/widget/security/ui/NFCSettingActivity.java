package com.alipay.android.widget.security.ui;

import com.alipay.mobile.commonui.widget.APRadioTableView;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.NFCService;

/**
 * The NFC setting page: one row whose switch shows whether the program's NFC reading is on. The
 * generated NFCSettingActivity_ sets the layout (nfc_setting), binds the row and the NFC service,
 * calls setupToggle and listens to the switch.
 */
public class NFCSettingActivity extends BaseActivity {

    APRadioTableView nfcTableView;
    NFCService nfcService;

    /**
     * Sets the switch to the program's NFC state; off where the service is missing or the device
     * has no NFC.
     */
    void setupToggle() {
        boolean enabled = nfcService != null && nfcService.hasFeatureNfc(this) && nfcService.isAlipayNfcEnable(this);
        nfcTableView.getmToggleButton().setChecked(enabled);
    }
}
