package com.alipay.ccrapp.util;

import android.app.Activity;
import android.view.View;

/**
 * The repay page's agreement line. The appointed repay page opens its agreement's URL
 * (ConfigInfo.appointRepayAgreementURL, through ProgressResultCallback); the repay page has no URL
 * of its own agreement (neither its config nor its card answer carries one), so a tap does nothing.
 */
public class AgreementClickListener implements View.OnClickListener {

    public AgreementClickListener(Activity activity, String text) {
    }

    @Override
    public void onClick(View v) {
    }
}
