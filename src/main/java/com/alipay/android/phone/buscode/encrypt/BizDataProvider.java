package com.alipay.android.phone.buscode.encrypt;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads and writes the "insBizData" an inside caller exchanges with the wallet: a JSON object of
 * string values. useNewVersion marks the caller's "v2" exchange; its values are read and written
 * the same way here (the v2 envelope of the inside SDK is not part of this program), so v2 data
 * that is no JSON object fails like any malformed data.
 */
public class BizDataProvider {

    private final boolean useNewVersion;

    public BizDataProvider(boolean useNewVersion) {
        this.useNewVersion = useNewVersion;
    }

    public boolean isNewVersion() {
        return useNewVersion;
    }

    /** The values of the caller's biz data. */
    public Map<String, String> analysisBizData(Context context, String bizData) throws JSONException {
        Map<String, String> values = new HashMap<String, String>();
        if (TextUtils.isEmpty(bizData)) {
            return values;
        }
        JSONObject json = new JSONObject(bizData);
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            values.put(key, json.optString(key));
        }
        return values;
    }

    /** The biz data to send back to the caller. */
    public String packageBizData(Context context, Map<String, String> values) throws JSONException {
        JSONObject json = new JSONObject();
        if (values != null) {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        }
        return json.toString();
    }
}
