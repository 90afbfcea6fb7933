package com.alipay.mobile.nebulabiz;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.tinyappcommon.TinyappUtils;

/**
 * Key-value storage of pages in the client's preferences: setAPDataStorage, getAPDataStorage,
 * removeAPDataStorage and clearAPDataStorage. A store is named by the call's business; type "user"
 * keeps one store of the business for each signed-in user, any other type one for all users.
 */
public class H5APDataStoragePlugin extends H5SimplePlugin {

    static final String SET = "setAPDataStorage";
    static final String GET = "getAPDataStorage";
    static final String REMOVE = "removeAPDataStorage";
    static final String CLEAR = "clearAPDataStorage";

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction(SET);
        filter.addAction(GET);
        filter.addAction(REMOVE);
        filter.addAction(CLEAR);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        String action = event.getAction();
        if (!SET.equals(action) && !GET.equals(action) && !REMOVE.equals(action) && !CLEAR.equals(action)) {
            return false;
        }
        JSONObject params = event.getParam();
        String prefsName = prefsName(params);
        String key = H5Utils.getString(params, "key");
        if (prefsName == null || (!CLEAR.equals(action) && TextUtils.isEmpty(key))) {
            bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
            return true;
        }
        if (SET.equals(action)) {
            String value = H5Utils.getString(params, "value");
            H5Utils.getExecutor("IO").execute(new PreferenceWriteTask(this, prefsName, key, value, bridgeContext));
            return true;
        }
        APSharedPreferences preferences = SharedPreferencesManager.getInstance(H5Utils.getContext(), prefsName);
        JSONObject result = new JSONObject();
        if (GET.equals(action)) {
            result.put("data", preferences.getString(key, null));
        } else {
            if (REMOVE.equals(action)) {
                preferences.remove(key);
            } else {
                preferences.clear();
            }
            result.put("success", preferences.commit());
        }
        bridgeContext.sendBridgeResult(result);
        return true;
    }

    /** The store of the call: its business, with the user's id for type "user"; null when unknown. */
    private static String prefsName(JSONObject params) {
        String business = H5Utils.getString(params, "business");
        if (TextUtils.isEmpty(business)) {
            return null;
        }
        if (!"user".equals(H5Utils.getString(params, "type"))) {
            return "h5_ap_data_" + business;
        }
        String userId = TinyappUtils.getUserId();
        return TextUtils.isEmpty(userId) ? null : "h5_ap_data_" + business + "_" + userId;
    }
}
