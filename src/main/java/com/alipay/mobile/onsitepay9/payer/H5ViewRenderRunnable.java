/*
 * Builds an H5 page asynchronously and places its content view into a given container. The page is
 * given the URL, an optional transparent flag, a JSON string of the activity's page ids, and the
 * render data under a key chosen by the caller. A listener registers the supplied plugin when the
 * page is created. When the page is ready, the container is emptied and the page's view is added
 * to fill it.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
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

final class H5ViewRenderRunnable  implements Runnable {
    final PaySuccessActivity activity;
    final String url;
    final boolean transparent;
    final String extraKey;
    final RenderData renderData;
    final H5Plugin plugin;
    final ViewGroup container;

    H5ViewRenderRunnable(final PaySuccessActivity activity, final String url, final boolean transparent, final String extraKey, final RenderData renderData, final H5Plugin plugin, final ViewGroup container) {
        this.activity = activity;
        this.url = url;
        this.transparent = transparent;
        this.extraKey = extraKey;
        this.renderData = renderData;
        this.plugin = plugin;
        this.container = container;
    }

    public final void run() {
        // 通过H5Service创建H5Page
        H5Service h5Service = ServiceLocator.getH5Service();
        Bundle params = new Bundle();
        params.putString("url", this.url);

        // The transparent flag is set only when true. Otherwise the key is left absent rather than
        // set to false.
        if(this.transparent) {
            params.putBoolean("transparent", true);
        }
        // The log info holds exactly two entries, pageId and miniPageId, and is sent as a single
        // JSON string.
        Map extLogInfo = new HashMap();
        extLogInfo.put("pageId", this.activity.pageId);
        extLogInfo.put("miniPageId", this.activity.miniPageId);
        params.putString("extLogInfo", JSON.toJSONString(extLogInfo));
        // The render data is stored under the caller-supplied key, so the H5 page must read it by
        // that same name.
        params.putString(this.extraKey, this.renderData.data);
        H5Bundle h5Bundle = new H5Bundle();
        h5Bundle.setParams(params);
        // The plugin is registered as soon as the page exists, before it is attached to the
        // container. The other three callbacks do nothing.
        h5Bundle.addListener(new H5Listener() {
            /**
             * 注册插件
             * @param page
             */
            public final void onPageCreated(H5Page page) {
                page.getPluginManager().register(plugin);
            }

            public final void onPageDestroyed(H5Page page) {
                ;
            }

            public final void onSessionCreated(H5Session session) {
                ;
            }

            public final void onSessionDestroyed(H5Session session) {
                ;
            }
        });
        // Clearing the container first means each completed render replaces whatever the container
        // showed. The -1, -1 layout params make the view match the parent's width and height.
        H5PageReadyListener readyListener = new H5PageReadyListener() {
            public final void getH5Page(H5Page page) {
                View contentView = page.getContentView();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
                // 将PageView放全屏容器中
                H5ViewRenderRunnable.this.container.removeAllViews();
                H5ViewRenderRunnable.this.container.addView(contentView, layoutParams);
            }
        };
        // Creation is asynchronous. run returns before the page exists, and the container changes
        // only when getH5Page is called back.
        h5Service.createPageAsync(this.activity, h5Bundle, readyListener);
    }
}
