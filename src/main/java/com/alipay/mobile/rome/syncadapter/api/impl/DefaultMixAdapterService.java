package com.alipay.mobile.rome.syncadapter.api.impl;

import com.alipay.mobile.rome.syncadapter.api.MixAdapterService;
import com.alipay.mobile.rome.syncadapter.api.UserSessionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The account and environment answers used when their implementation is not in the program: no
 * sandbox, no accounts, no user logged in; a login can't be triggered.
 */
public class DefaultMixAdapterService extends MixAdapterService {

    @Override
    public boolean isSandboxEnv() {
        return false;
    }

    @Override
    public List<String> queryAccountList() {
        return new ArrayList<String>();
    }

    @Override
    public String queryUserId() {
        return "";
    }

    @Override
    public boolean isLoginState() {
        return false;
    }

    @Override
    public UserSessionInfo queryUserSessionInfo() {
        return null;
    }

    @Override
    public void triggerLogin() {
    }
}
