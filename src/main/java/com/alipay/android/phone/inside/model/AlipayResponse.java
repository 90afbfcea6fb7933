/*
 * Holds a status code, an error message and a JSON object of extra string pairs, and moves them
 * through a Bundle under the keys statusCode, errMsg and externalInfo. Setters return the object
 * typed as the subclass, so calls can be chained.
 */
package com.alipay.android.phone.inside.model;

import android.os.Bundle;

import com.alipay.android.app.json.JSONException;
import com.alipay.android.app.json.JSONObject;

public class AlipayResponse<T extends AlipayResponse> implements Bundleable {

    public static final int Success = 0;
    public static final int NeedLogin = 1;
    public static final int UnknownCode = 2;
    public static final int SystemError = 3;
    public static final int UnsupportVendorApp = 4;

    private int statusCode;
    private String errMsg;
    private JSONObject externalInfo;

    public T addExternalInfo(String key, String value) {
        if (externalInfo == null) {
            externalInfo = new JSONObject();
        }
        try {
            externalInfo.put(key, value);
        } catch (JSONException e) {
            // Only a null key fails; nothing is added then.
        }
        return (T) this;
    }

    @Override
    public T fromBundle(Bundle bundle) {
        // A missing statusCode keeps the current value, whereas a missing errMsg resets the
        // message to null.
        this.statusCode = bundle.getInt("statusCode", this.statusCode);
        this.errMsg = bundle.getString("errMsg", null);
        try {
            this.externalInfo = new JSONObject(bundle.getString("externalInfo"));
        } catch (JSONException e) {
            // Malformed text leaves no extra info; getExternalInfos then gives an empty object.
            this.externalInfo = null;
        }
        return (T) this;
    }

    public String getErrorMessage() {
        return errMsg;
    }

    public JSONObject getExternalInfos() {
        // The empty object returned for a null field is new and is not stored, so putting keys
        // into it changes nothing here; addExternalInfo is the way to add pairs.
        return externalInfo == null ? new JSONObject() : externalInfo;
    }

    public int getStatus() {
        return statusCode;
    }

    public T setErrorMessage(String errMsg) {
        this.errMsg = errMsg;
        return (T) this;
    }

    public T setStatus(int statusCode) {
        this.statusCode = statusCode;
        return (T) this;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("statusCode", statusCode);
        bundle.putString("errMsg", errMsg);
        // Extra info is always written as JSON text, with no info giving {}, so a later fromBundle
        // parses it back into a non-null object.
        bundle.putString("externalInfo", getExternalInfos().toString());
        return bundle;
    }
}
