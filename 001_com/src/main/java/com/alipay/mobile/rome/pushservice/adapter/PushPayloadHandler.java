package com.alipay.mobile.rome.pushservice.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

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

    /**
     * A message without a notice (penetrate): its data is a payload as a click's push_data,
     * {type, params}; a startapp/home/openurl payload opens the app's own scheme as a click does.
     */
    public void process(String msgKey, String data) {
        try {
            JSONObject payload = new JSONObject(data);
            String type = payload.optString("type");
            JSONObject params = payload.optJSONObject("params");
            StringBuffer query = params == null ? null : buildQueryParams(params);
            if (query == null || !("startapp".equalsIgnoreCase(type) || "home".equalsIgnoreCase(type) || "openurl".equalsIgnoreCase(type))) {
                return;
            }
            if (query.length() > 0) {
                query.append("&");
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/" + type + "?" + query.append("tagfrom=push&tagid=" + msgKey)));
            intent.setPackage(context.getPackageName());
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // not a payload: nothing to open
        }
    }

    /** The app is active while the framework has an activity alive. */
    public boolean isAppActive() {
        AlipayApplication app = AlipayApplication.getInstance();
        MicroApplicationContext mc = app == null ? null : app.getMicroApplicationContext();
        return mc != null && mc.getActiveActivityCount() > 0;
    }
}
