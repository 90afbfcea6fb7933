package com.alipay.mobile.transferapp.ui;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.app.ui.BaseActivity;

/**
 * The transfer home of the new design, which TransferApp opens instead of the home page when the
 * "TransferGotoNewHome" switch is on. Its page shows the same entries (to account, to card, to
 * friends, the history), so it hands over to the home page with the start's extras.
 */
public class TransferNewHomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, TransferHomeActivity_.class);
        if (getIntent() != null && getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mApp.getMicroApplicationContext().startActivity(mApp, intent);
        finish();
    }
}
