/*
 * Keeps two per-user boolean switches in the social shared preferences from
 * SocialPreferenceManager, reached through one lazily created instance. Every key goes through
 * composeKey, which appends the current user id, so each logged-in user reads and writes separate
 * values. Each setter commits right after its put, so the value is persisted before the call
 * returns. Every method first asks PatchProxy for a replacement result and runs its own body only
 * when none is supported.
 */
package com.alipay.mobile.socialcommonsdk.api.util;

import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;

public class FriendSettingConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Opened once when the instance is built, and shared by all getters and setters.
     */
    private final APSharedPreferences sharedPreferences = SocialPreferenceManager.getSocialSharedPreferences(2);

    private static FriendSettingConfig instance = null;

    private FriendSettingConfig(){

    }

    public static FriendSettingConfig getInstance(){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getInstance()", new Class[0], FriendSettingConfig.class);
        if(proxyResult.isSupported){
            return (FriendSettingConfig) proxyResult.result;
        }
        // Created on the first call that the patch hook does not handle; later calls return the
        // same object.
        if(instance == null){
            instance = new FriendSettingConfig();
        }
        return instance;
    }

    public boolean getUseEar(){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getUseEar()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Stored under the KEY_USE_MIC base key; false when nothing has been saved for this user.
        return sharedPreferences.getBoolean(composeKey("KEY_USE_MIC"), false);
    }

    public void setUseEar(boolean isUseEar){
        if (PatchProxy.proxy(new Object[]{new Byte(isUseEar ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "setUseEar(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        sharedPreferences.putBoolean(composeKey("KEY_USE_MIC"), isUseEar);
        sharedPreferences.commit();
    }

    public boolean getUseBackKey(){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getUseBackKey()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return sharedPreferences.getBoolean(composeKey("KEY_USE_BACK_KEY"), false);
    }

    public void setUseBackKey(boolean isUseBackKey){
        if (PatchProxy.proxy(new Object[]{new Byte(isUseBackKey ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "setUseBackKey(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        sharedPreferences.putBoolean(composeKey("KEY_USE_BACK_KEY"), isUseBackKey);
        sharedPreferences.commit();
    }

    private String composeKey(String key){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "composeKey(java.lang.String)", new Class[]{String.class}, String.class);
        if(proxyResult.isSupported){
            return (String) proxyResult.result;
        }
        // For example, base key KEY_USE_BACK_KEY and user id u1 give KEY_USE_BACK_KEY_u1.
        key = key + "_" + BaseHelperUtil.obtainUserId();
        return key;
    }
}
