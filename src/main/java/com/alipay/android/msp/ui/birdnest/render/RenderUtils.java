package com.alipay.android.msp.ui.birdnest.render;

import android.app.Activity;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.core.clients.MspUIClient;
import com.alipay.android.msp.core.context.MspContext;
import com.alipay.android.msp.core.context.MspContextManager;
import com.alipay.android.msp.core.model.H5PopUpWindowItem;
import com.alipay.android.msp.utils.LogUtil;

/**
 * The web popups of a cashier page: the server's widget list names them (each with its token);
 * they are kept for the business by token and shown in the page's web view container. The wallet
 * draws no web view for the cashier, so a popup stays without its view and the page is told so.
 */
public final class RenderUtils {

    private RenderUtils() {
    }

    /** Keeps the popups of the widget list for the business. */
    public static void preloadWebViews(Activity activity, LinearLayout container, JSONArray widgetList, int bizId) {
        if (widgetList == null) {
            return;
        }
        for (int i = 0; i < widgetList.size(); i++) {
            JSONObject widget = widgetList.getJSONObject(i);
            if (widget != null) {
                keep(widget, bizId);
            }
        }
    }

    /** Shows the popup of the data (kept by its token) in the container. */
    public static void renderPopWindow(JSONObject data, LinearLayout container, boolean show, Activity activity,
                                       int bizId) {
        if (data == null) {
            return;
        }
        keep(data, bizId);
        LogUtil.record(2, "RenderUtils:renderPopWindow", "bizId=" + bizId + " no web view for " + data.getString("token"));
    }

    private static H5PopUpWindowItem keep(JSONObject data, int bizId) {
        MspContext context = MspContextManager.getInstance().getContextByBizId(bizId);
        MspUIClient client = context == null ? null : context.getMspUIClient();
        String token = data.getString("token");
        if (client == null || token == null) {
            return null;
        }
        H5PopUpWindowItem item = client.getH5PageItemMap().get(token);
        if (item == null) {
            item = new H5PopUpWindowItem();
            item.token = token;
            item.bizId = bizId;
            client.getH5PageItemMap().put(token, item);
        }
        item.data = data;
        return item;
    }
}
