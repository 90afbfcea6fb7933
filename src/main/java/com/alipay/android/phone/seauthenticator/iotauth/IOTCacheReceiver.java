/*
 * Receives broadcasts and acts only when the wallet is brought to the foreground or on the login
 * action. It then refreshes the authenticator cache for the current user and checks whether the
 * local face component needs an upgrade for its reported version.
 */
package com.alipay.android.phone.seauthenticator.iotauth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.android.phone.seauthenticator.iotauth.localface.UpgradeManager;
import com.alipay.security.mobile.auth.AuthenticatorLOG;
import com.alipay.security.mobile.cache.AuthenticatorCache;
import com.alipay.security.mobile.face2d.LocalFaceManager;
import com.alipay.security.mobile.util.CommonUtils;

public class IOTCacheReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AuthenticatorLOG.debug("IOTCacheReceiver receive message");
        if (intent != null) {
            String action = intent.getAction();
            if (action != null && (action.equals("com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND") || action.equals("com.alipay.security.login"))) {
                AuthenticatorLOG.debug("success, alipaywallet is brought to foregound");
                String user = AlipayWalletIOTUtils.getUserId();

                // 86400000 ms is one day, so this passes two days; the 2L operand makes the
                // product a long.
                AuthenticatorCache.getInstance().refreshCache(context, user, 86400000 * 2L);
                AuthenticatorLOG.debug("refresh cache, userid is" + user);
                // The cache refresh has already happened here, so a failure in the version lookup
                // or upgrade check is logged and swallowed without undoing it.
                try {
                    String haVersion = new LocalFaceManager(context).getHaVersion();
                    // A blank version skips the upgrade check entirely.
                    if (CommonUtils.isBlank(haVersion)) {
                        AuthenticatorLOG.fpInfo("null haVersion");
                    } else {
                        UpgradeManager localFaceManager = new UpgradeManager(context);
                        localFaceManager.checkForUpgrade(haVersion);
                    }
                } catch (Throwable re) {
                    AuthenticatorLOG.fpInfo(re.toString());
                }
            }
        }
    }
}
