/*
 * Serves scan configuration through a BaseConfigBundle built on the framework's ConfigService. The
 * lifecycle order matters: onCreate looks up the ConfigService, setup wraps it in a
 * ScanConfigBundle, and cleanup tears that bundle down and clears it. While the bundle is null,
 * before setup or after cleanup, reads return null or the caller's default and writes are dropped.
 * Exceptions from the bundle are logged and swallowed, so callers receive null instead. The
 * user-scoped overloads simply prefix the user id to the key.
 */
package com.alipay.mobile.scan.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.config.BaseConfigBundle;
import com.alipay.android.phone.config.LowBlockingConfigService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.phone.scancode.config3.ScanConfigBundle;

public class LowBlockingConfigServiceImpl extends LowBlockingConfigService {
    public static final String TAG = "ScanConfig";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Because the field is volatile, the reference written in onCreate is visible to calls made on
     * other threads.
     */
    protected volatile ConfigService mConfigService;
    /**
     * Null until setup and again after cleanup; every read and write checks it first.
     */
    protected volatile BaseConfigBundle mBaseConfigBundle;

    @Override
    public void putLocalConfig(String key, String defValue) {
    	if (PatchProxy.proxy(new Object[]{key, defValue}, this, changeQuickRedirect, false, "putLocalConfig(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
        if (mBaseConfigBundle != null) {
            try {
                mBaseConfigBundle.updateConfig(key, defValue);
            } catch(Exception ex) {
                Logger.e(TAG, "putLocalConfig is error,key =" + key);
            }
        }
    }

    @Override
    public void putLocalConfig(String key, String defValue, String userId) {
    	if (PatchProxy.proxy(new Object[]{key, defValue, userId}, this, changeQuickRedirect, false, "putLocalConfig(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
        // A null user id becomes empty, so the key is used without a prefix; with userId u1 and
        // key k, the entry is stored under u1k.
        if (userId == null) {
            userId = "";
        }

        putLocalConfig(userId + key, defValue);
    }

    @Override
    public String syncGetLocalConfig(String key) {
    	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "syncGetLocalConfig(java.lang.String)", new Class[]{String.class}, String.class);
    	if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
        String config = null;
        if (mBaseConfigBundle == null) {
            return config;
        }

        try {
            config = mBaseConfigBundle.syncGetConfig(key);
        } catch (Exception ex) {
            Logger.e(TAG, "syncGetLocalConfig is error");
        }
        return config;
    }

    @Override
    public String syncGetLocalConfig(String key, String defValue) {
    	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, defValue}, this, changeQuickRedirect, false, "syncGetLocalConfig(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
    	if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
        // An empty string counts as missing; for example, key k with a stored "" and default d
        // returns d.
        String result = syncGetLocalConfig(key);
        if (!TextUtils.isEmpty(result)) {
            return result;
        }

        return defValue;
    }

    @Override
    public String syncGetLocalConfig(String key, String defValue, String userId) {
    	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, defValue, userId}, this, changeQuickRedirect, false, "syncGetLocalConfig(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, String.class);
    	if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
        if (userId == null) {
            userId = "";
        }

        // Uses the same prefixing as the user-scoped putLocalConfig, so values written with a user
        // id are read back here with the same id.
        return syncGetLocalConfig(userId + key, defValue);
    }

    @Override
    public String getConfig(String key) {
    	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "getConfig(java.lang.String)", new Class[]{String.class}, String.class);
    	if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
        if (mBaseConfigBundle == null) {
            return null;
        }

        String config = null;
        try {
            // The code is set to 0 before the call and is not read afterwards, so only the
            // returned string matters.
            BaseConfigBundle.ResultCode resultCode = new BaseConfigBundle.ResultCode();
            resultCode.code = 0;
            config = mBaseConfigBundle.getConfig(key, resultCode);
        } catch (Exception ex) {
            Logger.e(TAG, "getConfig is error, e: " + ex.getMessage());
        }

        return config;
    }

    @Override
    public String getConfig(String key, String defValue) {
    	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, defValue}, this, changeQuickRedirect, false, "getConfig(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
    	if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
        // As with the local overload, a null or empty result from getConfig gives defValue.
        String result = getConfig(key);
        if (!TextUtils.isEmpty(result)) {
            return result;
        }

        return defValue;
    }

    @Override
    public String getCacheConfig(String key) {
    	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "getCacheConfig(java.lang.String)", new Class[]{String.class}, String.class);
    	if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
        // Reads the bundle's cached value; a missing bundle and a thrown error both return null.
        String config = null;
        if (mBaseConfigBundle != null) {
            try {
                config = mBaseConfigBundle.getCacheConfig(key);
            } catch (Exception e) {
                Logger.e(TAG, "getCacheConfig is error");
            }
        }

        return config;
    }

    @Override
    public String getCacheConfig(String key, String defValue) {
    	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, defValue}, this, changeQuickRedirect, false, "getCacheConfig(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
    	if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
        String result = getCacheConfig(key);
        if (!TextUtils.isEmpty(result)) {
            return result;
        }

        return defValue;
    }

    @Override
    public void setup() {
    	if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "setup()", new Class[0], Void.TYPE).isSupported) {
			return;
		}
        // Uses whatever onCreate stored, so if setup runs before onCreate the bundle is built with
        // a null ConfigService.
        mBaseConfigBundle = new ScanConfigBundle(mConfigService);
    }

    @Override
    public void cleanup() {
    	if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "cleanup()", new Class[0], Void.TYPE).isSupported) {
			return;
		}
        // Clearing the field after cleanup makes later calls fall back to null or defaults rather
        // than use a bundle that has been cleaned up.
        if (mBaseConfigBundle != null) {
            mBaseConfigBundle.cleanup();
            mBaseConfigBundle = null;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
    	if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
			return;
		}
        // Only looks up the service; the bundle is not built until setup runs.
        mConfigService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
    }

    @Override
    public void onDestroy(Bundle bundle) {
    }
}
