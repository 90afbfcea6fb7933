package com.ali.user.mobile.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ali.user.mobile.login.LoginParam;
import com.ali.user.mobile.security.ui.R;

import java.util.ArrayList;

/**
 * The sms login of an account whose code is typed by hand (activity_manual_sms): the code sent
 * to the account ("showAccount" shown), logged in with the sms login's token ("token"). Another
 * way of logging in (of "RECOMMAND_AVAILABLE_LOGIN_METHODS") goes back to the login page as the
 * result RESULT_CHANGE_LOGIN with "smsChangeLoginAction".
 */
public class LoginManualSmsActivity extends BaseLoginActivity {

    /** The result code of a change to another way of logging in. */
    public static final int RESULT_CHANGE_LOGIN = 8208;

    private EditText mSmsInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_sms);
        TextView tip = (TextView) findViewById(R.id.reg_manual_sms_tip);
        tip.setText(getString(R.string.reg_manual_sms_tip, getShownAccount()));
        mSmsInput = (EditText) findViewById(R.id.reg_manual_sms_input);
        findViewById(R.id.reg_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRdsWraper.onControlClick("smsLoginBtn");
                smsLogin();
            }
        });
        View changeLogin = findViewById(R.id.reg_manual_change_login);
        final ArrayList<String> methods = getIntent().getStringArrayListExtra("RECOMMAND_AVAILABLE_LOGIN_METHODS");
        if (methods == null || methods.isEmpty()) {
            changeLogin.setVisibility(View.GONE);
        } else {
            changeLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    data.putExtra("smsChangeLoginAction", methods.get(0));
                    setResult(RESULT_CHANGE_LOGIN, data);
                    finish();
                }
            });
        }
    }

    private void smsLogin() {
        String code = getLoginPassword();
        if (TextUtils.isEmpty(code)) {
            return;
        }
        LoginParam param = new LoginParam();
        getLoginParams(param);
        param.validateTpye = "withsndmsg";
        param.token = getIntent().getStringExtra("token");
        param.addExternalParam("smsCode", code);
        param.addExternalParam("recommendScene", getIntent().getStringExtra("recommendScene"));
        addFaceLoginSyncConfig(param);
        doUnifyLogin(param);
    }

    @Override
    protected void onNewAccount(String account, int type) {
    }

    @Override
    protected void clearPassword() {
        mSmsInput.setText("");
    }

    @Override
    protected String getLoginAccount() {
        return getIntent().getStringExtra("loginId");
    }

    /** The code typed. */
    @Override
    protected String getLoginPassword() {
        return mSmsInput.getText().toString().trim();
    }

    @Override
    protected String getShownAccount() {
        return getIntent().getStringExtra("showAccount");
    }
}
