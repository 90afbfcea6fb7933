package com.alipay.mobile.nebulabiz;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

/**
 * 将键值写入指定的 SharedPreferences 并回传结果
 * */
final class PreferenceWriteTask implements Runnable{

    final String prefsName;
    final String prefsKey;
    final String prefsValue;
    final H5BridgeContext bridgeContext;
    final H5APDataStoragePlugin plugin;

    PreferenceWriteTask(H5APDataStoragePlugin plugin, String prefsName, String prefsKey, String prefsValue, H5BridgeContext bridgeContext) {
        super();
        this.plugin = plugin;
        this.prefsName = prefsName;
        this.prefsKey = prefsKey;
        this.prefsValue = prefsValue;
        this.bridgeContext = bridgeContext;
    }

    @Override
    public final void run() {
        APSharedPreferences preferences = SharedPreferencesManager.getInstance(H5Utils.getContext(), prefsName);
        preferences.putString(prefsKey, prefsValue);
        // commit() writes synchronously and returns whether it succeeded; a failure is reported as
        // success false while error stays 0, so callers must check the success flag.
        boolean result = preferences.commit();
        H5Log.d("H5APDataStoragePlugin", "preferences " + result);
        JSONObject obj = new JSONObject();
        obj.put("success", Boolean.valueOf(result));
        obj.put("error", Integer.valueOf(0));
        bridgeContext.sendBridgeResult(obj);
    }
}
