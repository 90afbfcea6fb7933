package com.alipay.mobile.security.gesture.ui;

import com.alipay.mobilesecurity.common.service.model.MobileSecurityResult;

/** The same confirm button as ResultAlertListener's, on the gesture verify page. */
final class SecurityResultConfirmListener extends ResultAlertListener {

    SecurityResultConfirmListener(GestureVerifyActivity activity, MobileSecurityResult result, boolean isChecked) {
        super(activity, result, isChecked);
    }
}
