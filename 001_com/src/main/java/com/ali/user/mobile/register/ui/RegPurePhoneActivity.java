package com.ali.user.mobile.register.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.ali.user.mobile.base.BaseActivity;
import com.ali.user.mobile.register.Account;
import com.ali.user.mobile.register.RegContext;
import com.ali.user.mobile.register.model.State;
import com.ali.user.mobile.security.ui.R;

/**
 * The first page of a registration (activity_pure_phone): the phone number it goes on with,
 * the account of the registration in progress when there is one.
 */
public class RegPurePhoneActivity extends BaseActivity {

    @Override
    protected void setAppId() {
        mAppId = "20000008";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pure_phone);
        TextView phone = (TextView) findViewById(R.id.reg_phone_num);
        State state = RegContext.getInstance().actionCenter == null ? null
                : RegContext.getInstance().actionCenter.getState();
        Account account = state == null ? null : state.getAccount();
        if (phone != null && account != null) {
            phone.setText(account.getAccount());
        }
    }
}
