/*
 * Creates an H5 page from render data and places it in a given container, filling the container.
 * run builds a Bundle of page parameters, either an offline app id with cache id and trade number
 * or a plain URL, adds log info and the render payload, and attaches a listener that registers the
 * supplied plugin once the page exists. The page is created asynchronously; when it is ready, its
 * content view replaces whatever the container held.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.livetradeprod.core.model.rpc.pb.RenderData;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Listener;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageReadyListener;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.onsitepay9.utils.ServiceLocator;

import java.util.HashMap;
import java.util.Map;

final class LorrezoH5ViewRenderRunnable implements Runnable {
    private final LorrezoPaySuccessActivity activity;
    private final boolean transparent;
    private final JSONObject pageConfig;
    private final String cacheId;
    private final String url;
    private final RenderData renderData;
    private final H5Plugin plugin;
    private final ViewGroup container;

    LorrezoH5ViewRenderRunnable(LorrezoPaySuccessActivity activity, boolean transparent, JSONObject pageConfig, String cacheId, String url, RenderData renderData, H5Plugin plugin, ViewGroup container) {
        this.activity = activity;
        this.transparent = transparent;
        this.pageConfig = pageConfig;
        this.cacheId = cacheId;
        this.url = url;
        this.renderData = renderData;
        this.plugin = plugin;
        this.container = container;
    }

    @Override
    public final void run() {
        H5Service h5Service = ServiceLocator.getH5Service();
        Bundle bundle = new Bundle();
        // The transparent key is only added when true; when false it is left out rather than
        // written as false.
        if (this.transparent) {
            bundle.putBoolean("transparent", true);
        }
        // A non-empty offline app id from the page config takes priority and the URL is then not
        // passed at all; a missing or empty id, which TextUtils.isEmpty treats alike, falls back
        // to the URL.
        String csEquityAreaOfflineH5AppId = this.pageConfig.getString("csEquityAreaOfflineH5AppId");
        if (!TextUtils.isEmpty(csEquityAreaOfflineH5AppId)) {
            bundle.putString("appId", csEquityAreaOfflineH5AppId);
            bundle.putString("cacheId", this.cacheId);
            bundle.putString("tradeNo", this.activity.pageInfo.tradeNum);
        } else {
            bundle.putString("url", this.url);
        }
        // pageId and miniPageId are serialized as one JSON object string under extLogInfo.
        Map<String, String> extLog = new HashMap<>();
        extLog.put("pageId", this.activity.pageId);
        extLog.put("miniPageId", this.activity.miniPageId);
        bundle.putString("extLogInfo", JSON.toJSONString(extLog));
        // The render payload is stored under the cache id value itself as the key, the same value
        // that the offline branch passes as the cacheId parameter.
        bundle.putString(this.cacheId, this.renderData.data);
        H5Bundle h5Bundle = new H5Bundle();
        h5Bundle.setParams(bundle);
        h5Bundle.addListener(new H5Listener() {
            @Override
            public final void onPageCreated(H5Page h5Page) {
                // The plugin is registered as soon as the page is created, before the page is
                // handed back as ready.
                h5Page.getPluginManager().register(LorrezoH5ViewRenderRunnable.this.plugin);
            }

            @Override
            public final void onPageDestroyed(H5Page h5Page) {
            }

            @Override
            public final void onSessionCreated(H5Session h5Session) {
            }

            @Override
            public final void onSessionDestroyed(H5Session h5Session) {
            }
        });
        h5Service.createPageAsync(this.activity, h5Bundle, new H5PageReadyListener() {
            @Override
            public final void getH5Page(H5Page h5Page) {
                View h5View = h5Page.getContentView();
                // -1 for width and height is MATCH_PARENT, so the H5 view fills the container.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
                // Clearing first means that when several pages target one container, only the last
                // one to become ready stays shown.
                LorrezoH5ViewRenderRunnable.this.container.removeAllViews();
                LorrezoH5ViewRenderRunnable.this.container.addView(h5View, params);
            }
        });
    }
}
