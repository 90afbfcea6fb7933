/*
 * Hosts the SMS login view for the recommended login flow. It answers only for the SMS state,
 * creating its view on first request and reusing the cached one afterwards.
 */
package com.ali.user.mobile.login.recommandlogin.view;

import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.login.recommandlogin.LoginState;
import com.ali.user.mobile.login.recommandlogin.RecommandLoginActivity;
import com.ali.user.mobile.login.view.LoginView;

public class SmsRecommandLoginContainer extends BaseRecommandLoginContainer {
    public static final String TAG = "recommandLogin";
    public static final String CONTAINER_NAME = "sms_recommand_login_container";

    public SmsRecommandLoginContainer(RecommandLoginActivity recommandLoginActivity) {
        super(recommandLoginActivity);
    }

    @Override
    public String getContainerName() {
        return CONTAINER_NAME;
    }

    @Override
    protected LoginView getViewByState(String curState) {
        BaseRecommandLoginView loginView = null;
        if (mLoginViewMap.containsKey(curState)) {
            loginView = mLoginViewMap.get(curState);
            loginView.onViewRestart();
        } else {
            if (LoginState.STATE_LOGIN_SMS.getType().equals(curState)) {
                loginView = new RecommandSmsLoginView(mRecommandActivity, this);
            }
            if (loginView != null) {
                mLoginViewMap.put(curState, loginView);
                loginView.onViewStart();
                loginView.setTag(curState);
            }
        }
        return loginView;
    }

    @Override
    public boolean handleState(String curState) {
        AliUserLog.d(TAG, "enterState, current state:" + mState + ", target state:" + curState);
        return LoginState.STATE_LOGIN_SMS.getType().equals(curState);
    }

}
