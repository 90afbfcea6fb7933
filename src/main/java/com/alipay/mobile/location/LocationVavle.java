/*
 * Disables the location service at startup when no user has logged in before. run looks up
 * AuthService, reads the last logged-in user, and turns LBS off when that user is null or has an
 * empty user ID.
 */
package com.alipay.mobile.location;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.lbs.LBSLocationManagerProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

public class LocationVavle implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void run() {
        // The body runs only when the PatchProxy result reports the call as not supported.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            try {
                // A missing AuthService leads to a NullPointerException here, which the catch
                // below logs without changing LBS.
                UserInfo lastUserInfo = ((AuthService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(AuthService.class.getName())).getLastLoginedUserInfo();
                if (lastUserInfo == null) {
                    LBSLocationManagerProxy.getInstance().setEnable(false);
                    LoggerFactory.getTraceLogger().info("LocationVavle", "lastUserInfo == null");
                }else if (TextUtils.isEmpty(lastUserInfo.getUserId())) {
                    LBSLocationManagerProxy.getInstance().setEnable(false);
                    LoggerFactory.getTraceLogger().info("LocationVavle", "lastLoginId isEmpty");
                }
            } catch (Throwable th) {
                LoggerFactory.getTraceLogger().error("LocationVavle", th);
            }
        }
    }
}
