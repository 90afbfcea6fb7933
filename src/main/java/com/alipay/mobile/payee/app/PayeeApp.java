package com.alipay.mobile.payee.app;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.payee.ui.PayeeQRActivity;
import com.alipay.mobile.payee.ui.PayeeQRPayFormActivity;

/**
 * The collect-money app (app id 20000123). Started from the home page, a shortcut or a
 * notification it shows the user's payee code; started for a scanned payee code (the receiver as
 * "u", or the code's data as "biz_data") it opens the pay form, which reads those start
 * parameters as its extras.
 */
public class PayeeApp extends ActivityApplication {
    private Bundle params;

    @Override
    public String getEntryClassName() {
        return PayeeQRActivity.class.getName();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        params = bundle;
    }

    @Override
    protected void onStart() {
        open(params);
    }

    @Override
    protected void onRestart(Bundle bundle) {
        params = bundle;
        open(bundle);
    }

    private void open(Bundle bundle) {
        boolean payForm = bundle != null && (bundle.containsKey("biz_data") || bundle.containsKey("u"));
        try {
            Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(),
                    payForm ? PayeeQRPayFormActivity.class : PayeeQRActivity.class);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            getMicroApplicationContext().startActivity(this, intent);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("PayeeApp", e);
        }
    }

    @Override
    protected void onStop() {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }
}
