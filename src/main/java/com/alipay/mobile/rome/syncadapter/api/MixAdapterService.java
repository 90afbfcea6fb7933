/*
 * Abstract source of account and session facts (sandbox flag, account list, user id, login state,
 * session info), plus a login trigger. getInstance reflectively loads an implementation class
 * once, guarded by double-checked locking on a volatile field. It substitutes
 * DefaultMixAdapterService on any exception, so the returned instance is never null.
 */
package com.alipay.mobile.rome.syncadapter.api;

import com.alipay.mobile.rome.syncadapter.api.impl.DefaultMixAdapterService;

import java.util.List;

public abstract class MixAdapterService {

    private static volatile MixAdapterService instance;

    public MixAdapterService() {
    }

    public static MixAdapterService getInstance() {
        if (instance == null) {
            synchronized (MixAdapterService.class) {
                if (instance == null) {
                    try {
                        Class clazz = Class.forName("com.alipay.mobile.rome.syncadapter.MixAdapterServiceImpl");
                        instance = (MixAdapterService)clazz.newInstance();
                    } catch (Exception e) {
                        instance = new DefaultMixAdapterService();
                    }
                }
            }
        }
        return instance;
    }

    public abstract boolean isSandboxEnv();

    public abstract List<String> queryAccountList();

    public abstract String queryUserId();

    public abstract boolean isLoginState();

    public abstract UserSessionInfo queryUserSessionInfo();

    public abstract void triggerLogin();
}
