/*
 * Process-wide singleton that chooses between two auto-login workers. Both workers are built
 * lazily through AuthFactory, by index 0 and 1, and then reused. autoLogin picks a worker on each
 * call. canAutoLogin and setAuthProvider always use the general worker.
 */
package com.alipay.mobile.securitycommon.aliauth;

import android.os.Bundle;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.securitycommon.aliauth.util.LogUtil;

public class AliAuthService {

    private GeneralAuthWorker      generalAuthWorker;
    private SsoAuthWorker          ssoAuthWorker;

    private static AliAuthService instance;

    private AuthWorker chooseWorker(Bundle bundle) {
        AuthWorker authWorker = null;
        //根据sourceType 选worker
        if ("H5".equals(bundle.get("sourceType"))) {
            authWorker = getGeneralAuthWorker();
        } else {
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(ConfigService.class.getName());
            // Only a config value of "NO", in any case, selects the SSO worker; a missing config
            // service or any other value falls back to the general worker.
            if (configService != null && "NO".equalsIgnoreCase(configService.getConfig("CFG_GENERAL_AUTOLOGIN_ENABLE"))) {
                LogUtil.log("TaobaoAuthService", "淘宝免登开关关闭，采用原mtop ssologin");
                authWorker = getSsoAuthWorker();
            } else {
                authWorker = getGeneralAuthWorker();
            }
        }
        return authWorker;
    }

    private AliAuthService() {
    }

    private SsoAuthWorker getSsoAuthWorker() {
        if (this.ssoAuthWorker == null) {
            // Index 1 is cast to SsoAuthWorker, so the factory must return that type or a
            // ClassCastException follows.
            this.ssoAuthWorker = (SsoAuthWorker) AuthFactory.getAutoLoginWorker(1);
        }
        return ssoAuthWorker;
    }

    private GeneralAuthWorker getGeneralAuthWorker() {
        if (this.generalAuthWorker == null) {
            this.generalAuthWorker = (GeneralAuthWorker) AuthFactory.getAutoLoginWorker(0);
        }
        return generalAuthWorker;
    }

    public static AliAuthService getService() {
        // The lock is taken only while the instance is still null, then checked again inside the
        // lock so two threads cannot both construct it.
        if (instance == null) {
            synchronized (AliAuthService.class) {
                if (instance == null) {
                    instance = new AliAuthService();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized, so worker choice and login run one at a time on the shared instance.
     */
    public synchronized AliAuthResult autoLogin(Bundle bundle) {
        AuthWorker authWorker = chooseWorker(bundle);
        return authWorker.autoLogin(bundle);
    }

    public boolean canAutoLogin(String options) {
        // 统一使用通用免登 worker 做判断
        GeneralAuthWorker generalAuthWorker = getGeneralAuthWorker();
        return generalAuthWorker.canAutoLogin(options);
    }

    /**
     * 设置AuthProvider
     */
    public void setAuthProvider(IAliAuthProvider authProvider) {
        GeneralAuthWorker generalAuthWorker = getGeneralAuthWorker();
        generalAuthWorker.setAuthProvider(authProvider);
    }

}
