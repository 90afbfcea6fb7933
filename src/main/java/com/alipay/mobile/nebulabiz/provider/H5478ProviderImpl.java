/*
 * Runs a quick login on a background thread through the auth service and reports the outcome to
 * the caller's listener. The listener is called exactly once from the worker's finally block, with
 * the session id on success or null otherwise.
 */
package com.alipay.mobile.nebulabiz.provider;

import android.os.Bundle;

import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.nebula.callback.H5478Listener;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.provider.H5478Provider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;
import com.googlecode.androidannotations.api.BackgroundExecutor;

public class H5478ProviderImpl implements H5478Provider {

    private static final String TAG = "H5478ProviderImpl";


    @Override
    public void doLogin(final H5478Listener h5478Listener) {
        // Auth is done off the caller's thread; the listener is therefore invoked on a background
        // thread, not the thread that called doLogin.
        BackgroundExecutor.execute(new Runnable(){
            @Override
            public void run() {
                AuthService authService = (AuthService) NebulaBiz.getExtServiceByInterface(AuthService.class.getName());
                Bundle bundle = new Bundle();
                boolean result = false;
                // Any Throwable, including a null auth service failing at the auth call, leaves
                // result false, so the listener still gets (false, null).
                try {
                    H5Log.d(TAG, "login begin");
                    // The bundle carries only this flag into auth.
                    bundle.putBoolean("directAuth", true);
                    result = authService.auth(bundle);//快速登陆
                    H5Log.d(TAG, "login finish");
                } catch (Throwable e) {
                    H5Log.e(TAG, "login exception ", e);
                    H5LogUtil.logNebulaTech(H5LogData.seedId("h5LoginException478").param4().add(e.getMessage(), null));
                } finally {
                    H5Log.d(TAG, "login result " + result);
                    if (result) {
                        // The session id is read only after a successful auth.
                        String sessionId = authService.getUserInfo().getSessionId();
                        H5Log.d(TAG, "sessionId is " + sessionId);
                        h5478Listener.onLoginResult(result, sessionId);
                    } else {
                        h5478Listener.onLoginResult(result, null);
                    }
                }

            }
        });

    }
}
