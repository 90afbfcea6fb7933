/*
 * Reads the NFC sync configuration as JSON and turns its "bl" and "wh" arrays into black and white
 * model lists. Each list call re-reads the configuration through getCacheModels, which keeps the
 * parsed object in a static field shared by all instances.
 */
package com.alipay.android.phone.offlinepay.nfc.storage;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.offlinepay.nfc.config.NfcSyncConfig;
import com.alipay.android.phone.offlinepay.nfc.log.LogNfcUtils;
import com.alipay.android.phone.offlinepay.nfc.model.NfcBlackModel;
import com.alipay.android.phone.offlinepay.nfc.model.NfcWhiteModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NfcModelStorage {

    /**
     * Shared across instances; holds the last configuration that parsed, or an empty object if
     * none has.
     */
    private static JSONObject cacheModes = null;

    final static String TAG = "offlinecode.nfc";

    private NfcSyncConfig mConfig = new NfcSyncConfig();

    private JSONObject getCacheModels(Context context) {
        try {
            String BlackModelsStr = mConfig.getConfigInfo(context);
            if (!TextUtils.isEmpty(BlackModelsStr)) {
                // Replaced only when the config string is non-empty and parses; otherwise the
                // previous value stays, so an empty or bad config falls back to the last good one.
                cacheModes = new JSONObject(BlackModelsStr);
            }
        } catch (Throwable e) {
            LogNfcUtils.error(TAG, e);
        }
        if (cacheModes == null) {
            cacheModes = new JSONObject();
        }
        return cacheModes;
    }

    public List<NfcBlackModel> getBlackModels(Context context) {
        List<NfcBlackModel> list = new ArrayList<NfcBlackModel>();
        JSONObject models = this.getCacheModels(context);

        JSONArray siteInfoListArray = models.optJSONArray("bl");
        if (siteInfoListArray != null) {
            for (int i = 0; i < siteInfoListArray.length(); i++) {
                // Entries that are not JSON objects, or for which NfcBlackModel.parseJSON returns
                // null, are left out; a missing array yields an empty list.
                JSONObject  obj = siteInfoListArray.optJSONObject(i);
                if (obj != null) {
                    NfcBlackModel model = NfcBlackModel.parseJSON(obj);
                    if (model != null) {
                        list.add(model);
                    }
                }
            }
        }

        return list;
    }

    public List<NfcWhiteModel> getWhiteModels(Context context) {
        List<NfcWhiteModel> list = new ArrayList<NfcWhiteModel>();
        JSONObject models = this.getCacheModels(context);

        JSONArray siteInfoListArray = models.optJSONArray("wh");
        if (siteInfoListArray != null) {
            for (int i = 0; i < siteInfoListArray.length(); i++) {
                // The same filtering as the black list, applied to the "wh" array.
                JSONObject  obj = siteInfoListArray.optJSONObject(i);
                if (obj != null) {
                    NfcWhiteModel model = NfcWhiteModel.parseJSON(obj);
                    if (model != null) {
                        list.add(model);
                    }
                }
            }
        }

        return list;
    }

}
