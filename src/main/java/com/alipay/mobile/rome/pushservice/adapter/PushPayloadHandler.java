package com.alipay.mobile.rome.pushservice.adapter;

import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.rome.pushservice.integration.DirectToAppPush;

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
     * A message without a notice (penetrate): its data is parsed by DirectToAppPush, and a
     * startapp/home/openurl payload starts the app it names with the payload's params.
     */
    public void process(String msgKey, String data) {
        Bundle bundle = new Bundle();
        bundle.putString("push_msg_key", msgKey);
        bundle.putString("push_msg_data", data);
        DirectToAppPush direct = new DirectToAppPush(context, bundle);
        if (direct.appId != null && direct.appId.length() > 0) {
            AlipayApplication.getInstance().getMicroApplicationContext().startApp(null, direct.appId, direct.params);
        }
    }

    /** The app is active while the framework has an activity alive. */
    public boolean isAppActive() {
        AlipayApplication app = AlipayApplication.getInstance();
        MicroApplicationContext mc = app == null ? null : app.getMicroApplicationContext();
        return mc != null && mc.getActiveActivityCount() > 0;
    }
}
