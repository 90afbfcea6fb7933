package com.alipay.mobile.rome.pushservice.adapter;

import android.content.Context;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.Iterator;

/**
 * Carries the context a clicked push payload is launched from, and turns the payload's params
 * into the query of the launch scheme.
 */
public class PushPayloadHandler {

    public final Context context;

    public PushPayloadHandler(Context context) {
        this.context = context;
    }

    /** key=value pairs of the params joined by '&', values URL-encoded. */
    public static StringBuffer buildQueryParams(JSONObject params) {
        StringBuffer query = new StringBuffer();
        try {
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (query.length() > 0) {
                    query.append("&");
                }
                query.append(key).append("=").append(URLEncoder.encode(params.optString(key), "UTF-8"));
            }
        } catch (Exception e) {
            return null;
        }
        return query;
    }

    /** The app is active while the framework has an activity alive. */
    public boolean isAppActive() {
        AlipayApplication app = AlipayApplication.getInstance();
        MicroApplicationContext mc = app == null ? null : app.getMicroApplicationContext();
        return mc != null && mc.getActiveActivityCount() > 0;
    }
}
