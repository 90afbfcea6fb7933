package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alipay.android.phone.wealth.bankcardmanager.R;
import com.alipay.mobile.commonui.widget.APTitleBar;

/**
 * The card was added: the page says so; its finish button (or back) ends the add-card flow with
 * success for the caller (the signed card's id as the event's info) and closes.
 */
public class AddBankCardSuccessActivity extends AddBankBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_card_add_card_success);
        ((APTitleBar) findViewById(R.id.action_bar)).setTitleText(getString(R.string.add_bank_card));
        findViewById(R.id.next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        sentSuccessEvent(getIntent().getStringExtra("signId"));
        finish();
    }
}
