package com.ali.user.mobile.register.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ali.user.mobile.base.BaseActivity;
import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.register.Account;
import com.ali.user.mobile.register.RegContext;
import com.ali.user.mobile.register.model.SimpleRequest;
import com.ali.user.mobile.register.model.State;
import com.ali.user.mobile.register.router.IRouterHandler;
import com.ali.user.mobile.register.router.RouterPages;
import com.ali.user.mobile.register.store.ActionCenter;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUNetworkPopDialog;

/**
 * The first page of a registration (activity_pure_phone): the phone number it goes on with,
 * the account of the registration in progress when there is one. Next (the button or the
 * keyboard's next key) makes the number the registration's account and asks the register
 * gateway to check it ("registerPreVerify"); a call that failed on the client's side shows the
 * network dialog, a refusal its message.
 */
public class RegPurePhoneActivity extends BaseActivity implements IRouterHandler {

    private static final String TAG = "Reg_PurePhone";

    private TextView mPhone;

    @Override
    protected void setAppId() {
        mAppId = "20000008";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pure_phone);
        TextView phone = (TextView) findViewById(R.id.reg_phone_num);
        mPhone = phone;
        State state = RegContext.getInstance().actionCenter == null ? null
                : RegContext.getInstance().actionCenter.getState();
        Account account = state == null ? null : state.getAccount();
        if (phone != null && account != null) {
            phone.setText(account.getAccount());
        }
        phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    next();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.reg_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        RouterPages.updateTopHandler(this);
    }

    private void next() {
        String phone = mPhone.getText().toString().trim();
        ActionCenter actionCenter = RegContext.getInstance().actionCenter;
        if (TextUtils.isEmpty(phone) || actionCenter == null) {
            return;
        }
        closeInputMethod(mPhone);
        actionCenter.updateAccount(new Account(phone));
        SimpleRequest request = new SimpleRequest();
        request.scene = "registerPreVerify";
        request.throwClientException = false;
        actionCenter.fetchRemoteState(request);
    }

    @Override
    public boolean handleStateChange(State state) {
        if (state == null || State.TYPE_REMOTE != state.type) {
            return false;
        }
        if (state.res == null && state.exception != null && state.exception.isClientError()) {
            try {
                new AUNetworkPopDialog(this).show();
            } catch (Exception e) {
                AliUserLog.e(TAG, e);
            }
            return true;
        }
        if (state.res != null && state.res.resultStatus != null) {
            switch (state.res.resultStatus) {
                case 1121:
                case 1122:
                case 3059:
                    alert("", state.res.memo, getString(R.string.iknow), null, "", null);
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public void afterDialog() {
    }

    @Override
    public void handleVerifySuccess(String result) {
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }
}
