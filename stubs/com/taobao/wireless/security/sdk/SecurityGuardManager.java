package com.taobao.wireless.security.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;
import com.taobao.wireless.security.sdk.rootdetect.IRootDetectComponent;
import com.taobao.wireless.security.sdk.simulatordetect.ISimulatorDetectComponent;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

/**
 * Stand-in for the older form of the vendor's Security Guard SDK (no public registry serves
 * it). The data store keeps its values in private shared preferences; the SDK's built-in keys
 * and its encryption are not available, so those answer null, as the SDK does when it is not
 * set up. Root and emulator checks answer false.
 */
public class SecurityGuardManager {

    private static SecurityGuardManager instance;
    private final Context context;

    private SecurityGuardManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized SecurityGuardManager getInstance(Context context) {
        if (context == null) {
            return null;
        }
        if (instance == null) {
            instance = new SecurityGuardManager(context);
        }
        return instance;
    }

    public IStaticDataStoreComponent getStaticDataStoreComp() {
        return new IStaticDataStoreComponent() {
            @Override
            public String getAppKeyByIndex(int index) {
                return null;
            }

            @Override
            public String getExtraData(String key) {
                return null;
            }
        };
    }

    public IStaticDataEncryptComponent getStaticDataEncryptComp() {
        return new IStaticDataEncryptComponent() {
            @Override
            public String staticSafeEncrypt(int mode, String key, String data) {
                return null;
            }

            @Override
            public String staticSafeDecrypt(int mode, String key, String data) {
                return null;
            }
        };
    }

    public IDynamicDataStoreComponent getDynamicDataStoreComp() {
        final SharedPreferences prefs = context.getSharedPreferences("security_guard_store", Context.MODE_PRIVATE);
        return new IDynamicDataStoreComponent() {
            @Override
            public String getStringDDp(String key) {
                return prefs.getString("ddp_" + key, null);
            }

            @Override
            public boolean putStringDDp(String key, String value) {
                return prefs.edit().putString("ddp_" + key, value).commit();
            }
        };
    }

    public IRootDetectComponent getRootDetectComp() {
        return new IRootDetectComponent() {
            @Override
            public boolean isRoot() {
                return false;
            }
        };
    }

    public ISimulatorDetectComponent getSimulatorDetectComp() {
        return new ISimulatorDetectComponent() {
            @Override
            public boolean isSimulator() {
                return false;
            }
        };
    }
}
