/*
 * H5 plugin that holds back httpRequest, request and h5PageShouldLoadUrl events for opened apps,
 * asks TinyAppLimitController on a background executor whether the URL is limited, then re-sends
 * the original event or blocks it. A re-sent event carries limitControlTag=true in its params, so
 * the plugin lets it through the second time instead of checking again. For a refused page load,
 * the server's redirect URL is loaded in the page and remembered per appId, so loading that URL is
 * not checked again.
 */
package com.alipay.mobile.tinyappservice.limitcontrol;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5ServiceUtils;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.tinyappcommon.TinyappUtils;

import java.util.concurrent.ConcurrentHashMap;

@Keep
public class TinyLimitControlPlugin extends H5SimplePlugin {
    private static final String TAG = "TinyLimitControlPlugin";
    /**
     * The last redirect URL loaded per appId; only the most recent one is kept, and each refused
     * page load overwrites it.
     */
    private ConcurrentHashMap<String, String> mRedirectUrlMap = new ConcurrentHashMap<>();

    /**
     * Returns true when it takes over the event, with the real handling done later on the
     * executor, and false to let the container process the event normally.
     */
    private boolean limitControlIntercept(final H5Event event, final H5BridgeContext context, final boolean isPageLoad) {
        boolean intercept = false;
        final String appId = TinyappUtils.getAppId(event);
        if (!TinyAppLimitController.getInstance().isLimitControlOpened(appId)) {
            return intercept;
        }
        final H5Page page = event.getH5page();
        if (page == null) {
            return intercept;
        }

        // Page loads are only checked on pages tagged as mini-program web-view pages
        Object mwpExtra = page.getExtra("MINI-PROGRAM-WEB-VIEW-PAGE-TAG");
        if (isPageLoad && !(mwpExtra instanceof H5Page)) {
            return intercept;
        }
        final JSONObject originalParam = event.getParam();
        // Set by loadJsapi on a re-sent event; without this check the re-sent event would be
        // intercepted again and loop.
        final boolean repeatControlTag = H5Utils.getBoolean(originalParam, TinyAppLimitController.LIMIT_CONTROL_TAG, false);
        if (repeatControlTag) {
            H5Log.d(TAG, "limitControlIntercept...repeat");
            return intercept;
        }
        final String url = H5Utils.getString(originalParam, "url");
        String preUrl = mRedirectUrlMap.get(appId);
        //如果该url跟服务端返回重定向地址相同，则不再去调用rpc
        if (!TextUtils.isEmpty(preUrl) && preUrl.equals(url)) {
            return intercept;
        }

        H5Utils.getExecutor("URGENT_DISPLAY").execute(new Runnable() {

            @Override
            public void run() {
                // This is a blocking call, hence the executor; an empty result, or one equal to
                // url, lets the original event continue.
                String result = TinyAppLimitController.getInstance().shouldInterceptNetRequest(appId, url);
                if (TextUtils.isEmpty(result)) {
                    loadJsapi(event, context, originalParam);
                } else {
                    if (TextUtils.equals(url, result)) {
                        loadJsapi(event, context, originalParam);
                    } else if (isPageLoad) {
                        if (page != null) {
                            mRedirectUrlMap.put(appId, result);
                            page.loadUrl(result);
                        }
                    } else {
                        if (context != null) {
                            // For a refused request, the JS caller gets error 20 and the request
                            // is not sent.
                            context.sendError(20, "服务端限流");
                        }
                    }
                }
            }
        });
        intercept = true;
        return intercept;
    }

    private void loadJsapi(H5Event event, H5BridgeContext context, JSONObject originalParam) {
        if (originalParam == null) {
            originalParam = new JSONObject();
        }
        // Marks the params so interceptEvent passes this event through when it is dispatched
        // again; the event's own param object is changed.
        originalParam.put(TinyAppLimitController.LIMIT_CONTROL_TAG, true);
        H5Service h5Service = H5ServiceUtils.getH5Service();
        // Without an H5Service nothing is re-sent.
        if (h5Service != null) {
            event.setParam(originalParam);
            h5Service.sendEvent(event, context);
        }
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {

        if ("httpRequest".equals(event.getAction()) || "request".equals(event.getAction())) {
            return limitControlIntercept(event, context, false);
        } else if ("h5PageShouldLoadUrl".equals(event.getAction())) {
            return limitControlIntercept(event, context, true);
        }
        return super.interceptEvent(event, context);
    }

    /**
     * Subscribes to the three actions that interceptEvent handles.
     */
    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction("httpRequest");
        filter.addAction("request");
        filter.addAction("h5PageShouldLoadUrl");
    }
}
