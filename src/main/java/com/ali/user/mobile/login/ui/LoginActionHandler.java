package com.ali.user.mobile.login.ui;

import com.ali.user.mobile.log.AliUserLog;

/**
 * Where the login page tells of a login action that started (the face login of the recommended
 * page, "BIS_RECOMMEND_PAGE_FACELOGIN" ...), when AliUserApp.LoginButtonListener is on; the
 * action is written to the login log.
 */
public class LoginActionHandler {

    public void notifyActionCallback(String action) {
        AliUserLog.d("LoginActionHandler", "login action:" + action);
    }
}
