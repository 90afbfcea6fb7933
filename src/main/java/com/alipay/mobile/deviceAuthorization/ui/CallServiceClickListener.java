package com.alipay.mobile.deviceAuthorization.ui;

import android.content.DialogInterface;

import com.alipay.mobile.security.securitycommon.Constants;
import com.alipay.mobile.security.securitycommon.clientsecurity.SecurityUtil;

/**
 * The call button of the dialog shown when the server refuses the list (result "1005"): opens
 * the dialler with the customer service number.
 */
final class CallServiceClickListener implements DialogInterface.OnClickListener {
    final AuthAdminActivity activity;

    CallServiceClickListener(AuthAdminActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SecurityUtil.callPhoneDial(activity, Constants.ALIPAY_PHONE);
    }
}
