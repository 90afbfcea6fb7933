/*
 * Wraps security SDK calls for three jobs: the app key, a device token called umid, and static
 * string encryption. getAppkey picks the key by the current environment mode and falls back to a
 * fixed string. getUmid caches the token through KGB, together with its fetch time, and fetches a
 * new one after UMID_TIME. staticEncrypt and staticDecrypty use the static data encrypt component
 * with the app key and fall back to DEFAULT_KEY. ConfigUpdater passes the key from getAppkey into
 * its storage calls.
 */
package com.ali.money.shield.mssdk.common.util;

import android.content.Context;

import com.taobao.dp.DeviceSecuritySDK;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

public class SecurityGuard {

    // 有效期为28天，单位毫秒
    public static final long UMID_TIME = 28 * 24 * 60 * 60 * 1000L;
    /**
     * Fallback key for staticEncrypt and staticDecrypty; it is public and not final, so it can be
     * reassigned at runtime.
     */
    public static String DEFAULT_KEY = "YOUR_DEFAULT_KEY";

    public static String getAppkey(Context context) {
        String appkey = null;

        // 根据环境模式获取Appkey
        int model = KGB.envMode.getEnvMode();
        try {
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(context);
            if (securityGuardManager != null) {
                IStaticDataStoreComponent sdsc = securityGuardManager.getStaticDataStoreComp();
                if (sdsc != null) {
                    // The environment mode value is used directly as the key index.
                    appkey = sdsc.getAppKeyByIndex(model);
                    if (appkey == null) {
                        appkey = "YOUR_APP_KEY";
                    }
                }
            }

            // This also covers a null manager or component, so the method never returns null.
            if (appkey == null) {
                appkey = "YOUR_APP_KEY";
            }
        } catch (Exception e) {
            // Any exception gives the same fixed key.
            appkey = "YOUR_APP_KEY";
        }
        LogUtil.info("MSSDK", "AppKey: " + appkey);

        return appkey;
    }

    public static String getUmid(Context context, String appkey) {
        String umid = null;
        long last_umid = KGB.getKGBConfigLong(context, "umidtime", 0L);
        long currentTime = System.currentTimeMillis();
        boolean isDue = true;

        // 尝试在取缓存中的umid
        umid = KGB.getKGBConfigStringEnc(context, "umid", appkey);
        // 有缓存，判断是否过期
        if (umid != null && !"".equals(umid)) {
            // Example: a token fetched 10 days ago (864,000,000 ms) is under UMID_TIME
            // (2,419,200,000 ms) and is reused, while one fetched 30 days ago is fetched again. A
            // missing umidtime reads as 0, so a cached token then counts as expired.
            long umidDeta = currentTime - last_umid;
            if (umidDeta < UMID_TIME) {
                isDue = false;
            }
        }

        if (isDue) {
            // 获取umid
            int model = 0;
            // Modes 1 and 2 pass through unchanged; any other mode uses 0.
            switch (KGB.envMode.getEnvMode()) {
                case 1:
                    model = 1;
                    break;
                case 2:
                    model = 2;
                    break;
            }
            DeviceSecuritySDK staticInstance = DeviceSecuritySDK.getInstance(context);
            // The SDK is initialised with the app key and mode before the token is read; the token
            // and the current time are then stored together.
            staticInstance.initSync(appkey, model, null);
            umid = staticInstance.getSecurityToken();
            KGB.setKGBConfigStringEnc(context, "umid", umid, appkey);
            KGB.setKGBConfigLong(context, "umidtime", currentTime);
        }

        return umid;
    }

    public static String staticDecrypty(Context context, String appkey, String encryStr) {
        // An empty string is returned when the manager or component is unavailable.
        String decryStr = "";
        IStaticDataEncryptComponent component = null;

        try {
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(context);
            if (securityGuardManager == null) {
                LogUtil.info("MSSDK", "Get security guard instance failed");
            } else {
                component = securityGuardManager.getStaticDataEncryptComp();
                if (component != null) {
                    decryStr = component.staticSafeDecrypt(16, appkey, encryStr);
                    // A null result with the app key triggers a second attempt with DEFAULT_KEY,
                    // whose result may still be null.
                    if (decryStr == null) {
                        decryStr = component.staticSafeDecrypt(16, DEFAULT_KEY, encryStr);
                    }
                }
            }
        } catch (Exception e) {
            // After an exception, non-empty input is decrypted again with DEFAULT_KEY.
            if (null != encryStr && !encryStr.isEmpty()) {
                decryStr = component.staticSafeDecrypt(16, DEFAULT_KEY, encryStr);
            }
        }

        return decryStr;
    }

    public static String staticEncrypt(Context context, String appkey, String str) {
        String encryStr = "";
        IStaticDataEncryptComponent component = null;

        try {
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(context);
            if (securityGuardManager == null) {
                LogUtil.info("MSSDK", "Get security guard instance failed");
            } else {
                component = securityGuardManager.getStaticDataEncryptComp();
                if (component != null) {
                    // Unlike decryption, a null result with the app key is returned as is, with no
                    // DEFAULT_KEY retry.
                    encryStr = component.staticSafeEncrypt(16, appkey, str);
                }
            }
        } catch (Exception e) {
            // After an exception, non-empty input is encrypted again with DEFAULT_KEY.
            if (null != str && !str.isEmpty()) {
                encryStr = component.staticSafeEncrypt(16, DEFAULT_KEY, str);
            }
        }
        return encryStr;
    }

}
