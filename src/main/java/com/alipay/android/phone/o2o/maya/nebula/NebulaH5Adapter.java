/*
 * Implements H5Adapter on the Nebula H5 container by creating pages, configuring them and mapping
 * each page's content view back to the page. Registration happens only in onPageCreated, so views
 * passed to the other methods must come from createWebView or createWebViewAsync. Each view-based
 * operation looks the page up through getPage and does nothing when the view is unknown or its
 * page was collected. destroy unregisters the page's JS listener from MayaPlugin, exits the page
 * and removes the mapping.
 */
package com.alipay.android.phone.o2o.maya.nebula;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.launcher.core.IBaseWidgetGroup;
import com.alipay.android.phone.o2o.maya.H5Adapter;
import com.alipay.android.phone.o2o.maya.util.CommonUtils;
import com.alipay.android.phone.o2o.maya.util.LG;
import com.alipay.android.phone.wallet.spmtracker.ISpmPage;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.h5container.api.AbstractH5PageHandler;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageCreateCallback;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.webview.APWebSettings;

import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.WeakHashMap;

public class NebulaH5Adapter implements H5Adapter {
    /**
     * URLs starting with either prefix have their query parameters copied into the page params
     * instead of being passed as a url param.
     */
    private static final String ALIPAYS_SCHEME = "alipays://platformapi";
    private static final String LORREZO_SCHEME = "lorrezo://platformapi";
    private static final String O2O_APPID = "20000238";
    /**
     * Weak keys and weakly held pages, so an entry lapses once the view is unreachable or the page
     * is collected.
     */
    private WeakHashMap<View, WeakReference<H5Page>> mH5Pages = new WeakHashMap();

    public NebulaH5Adapter() {
    }

    /**
     * Copies each query parameter as a string extra. For a repeated key, only the first value is
     * kept.
     */
    private void buildSchemaParams(String url, Bundle params) {
        Uri uri = Uri.parse(url);
        Set<String> keys = uri.getQueryParameterNames();
        if (keys != null) {
            for (String key : keys) {
                params.putString(key, uri.getQueryParameter(key));
            }
        }
    }

    /**
     * Returns its argument. For that one activity class, it returns the tab launcher's widget group
     * of O2O_APPID instead, when one is found.
     */
    private static Object convertWindow(Object window) {
        // The activity is recognized by its class-name string. The original object is returned
        // when no launcher getter or widget group is available.
        if (window != null && window.getClass().getName().equals("com.eg.android.AlipayGphone.AlipayLogin")) {
            IBaseWidgetGroup.TabLauncherViewGetter getter = IBaseWidgetGroup.getTabLauncherViewGetter();
            if (getter != null) {
                Object group = getter.getWidgetGroup(O2O_APPID);
                if (group != null) {
                    return group;
                }
            }
        }
        return window;
    }

    /**
     * Returns null when the view was never registered or its page was collected.
     */
    private H5Page getPage(View view) {
        WeakReference<H5Page> ref = this.mH5Pages.get(view);
        H5Page h5Page = ref == null ? null : ref.get();
        LG.v("o2omaya", new StringBuilder("NebulaH5Adapter.getPage, view: ").append(view == null ? "null" : view).append(", ref: ").append(ref == null ? "null" : ref).append(", h5Page: ").append(h5Page == null ? "null" : h5Page).toString());
        return ref != null ? ref.get() : null;
    }

    /**
     * Null pages are ignored. Installs the page handler, sets overscroll to 2
     * (View.OVER_SCROLL_NEVER), enables web debugging only in debuggable builds, turns on
     * JavaScript, and registers the content view so getPage can find the page.
     */
    final void onPageCreated(H5Page h5Page) {
        if (h5Page != null) {
            h5Page.setHandler(new AbstractH5PageHandler() {
                public boolean canUseWidgetBundle() {
                    return true;
                }

                public boolean canUseNBPop() {
                    return true;
                }

                public boolean canUseCache() {
                    return true;
                }

                public boolean canPullRefresh() {
                    return H5Utils.getConfigBoolean(H5Utils.getContext(), "h5_maya_can_pull_refresh");
                }

                public int onBackPressed(H5Event event) {
                    return 3;
                }
            });
            View pageView = h5Page.getContentView();
            pageView.setOverScrollMode(2);
            if (H5Utils.isDebuggable(H5Utils.getContext())) {
                h5Page.getWebView().setWebContentsDebuggingEnabled(true);
            }
            APWebSettings settings = h5Page.getWebView().getSettings();
            settings.setJavaScriptEnabled(true);
            LG.v("o2omaya", new StringBuilder("NebulaH5Adapter.onPageCreated, put into mH5Pages, h5Page: ").append(h5Page == null ? "null" : h5Page).append(", view: ").append(pageView == null ? "null" : pageView).toString());
            this.mH5Pages.put(pageView, new WeakReference(h5Page));
        }
    }

    public View createWebView(Activity activity) {
        // Creates a page with no URL; content is loaded later through loadUrl(View, String).
        H5Page h5Page = ((H5Service) H5Utils.findServiceByInterface(H5Service.class.getName())).createPage(activity, null);
        onPageCreated(h5Page);
        return h5Page.getContentView();
    }

    public void createWebViewAsync(Activity activity, String url, final H5Adapter.ViewListener viewListener) {
        H5Service h5Service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
        JSONObject jsonObject = new JSONObject();
        // Page ids come from the converted window, so inside that one activity they come from the
        // O2O widget group.
        jsonObject.put("pageId", SpmTracker.getPageId(convertWindow(activity)));
        jsonObject.put("miniPageId", SpmTracker.getMiniPageId(convertWindow(activity)));
        if (activity instanceof ISpmPage) {
            String spm = ((ISpmPage) activity).getPageSpmId();
            if (!TextUtils.isEmpty(spm)) {
                jsonObject.put("spm", spm);
            }
        }
        Bundle params = new Bundle();
        params.putString("extLogInfo", jsonObject.toJSONString());
        params.putString("appId", "20000067");
        params.putInt("backgroundColor", 0);
        // The URL is trimmed before being passed through CommonUtils.mergeDtLogMonitor.
        String targetUrl = CommonUtils.mergeDtLogMonitor(url.trim());
        // These literals match ALIPAYS_SCHEME and LORREZO_SCHEME.
        if (targetUrl.startsWith("alipays://platformapi") || targetUrl.startsWith("lorrezo://platformapi")) {
            buildSchemaParams(targetUrl, params);
        } else {
            params.putString("url", targetUrl);
        }
        H5Bundle bundle = new H5Bundle();
        bundle.setParams(params);
        h5Service.createPageAsync(activity, bundle, new H5PageCreateCallback() {
            public void onCreatePage(H5Page h5Page) {
                // Registration happens before onReady, so calls made from the listener can already
                // find the page.
                NebulaH5Adapter.this.onPageCreated(h5Page);
                viewListener.onReady(h5Page.getContentView());
            }
        });
    }

    public void destroy(View view) {
        // Unregisters the listener and detaches the handler before exiting the page, and drops the
        // mapping last.
        H5Page h5Page = getPage(view);
        if (h5Page != null) {
            MayaPlugin.unregisterJsListener(h5Page);
            h5Page.setHandler(null);
            h5Page.exitPage();
            this.mH5Pages.remove(view);
        }
    }

    public void loadUrl(View view, String url) {
        H5Page h5Page = getPage(view);
        if (h5Page != null) {
            h5Page.loadUrl(url);
        }
    }

    public void onClosed(View view) {
        H5Page h5Page = getPage(view);
        if (h5Page != null) {
            // Lifecycle notifications carry no data and expect no reply.
            h5Page.getBridge().sendToWeb("Maya.Closed", null, null);
        }
    }

    public void onDisplayed(View view) {
        H5Page h5Page = getPage(view);
        if (h5Page != null) {
            h5Page.getBridge().sendToWeb("Maya.Displayed", null, null);
        }
    }

    public void onHidden(View view) {
        H5Page h5Page = getPage(view);
        if (h5Page != null) {
            h5Page.getBridge().sendToWeb("Maya.Hidden", null, null);
        }
    }

    public void sendToWeb(View view, String event, JSONObject jsonObject, final H5Adapter.Callback callback) {
        H5CallBack h5CallBack = null;
        H5Page h5Page = getPage(view);
        if (h5Page != null) {
            H5Bridge bridge = h5Page.getBridge();
            if (callback != null) {
                // A bridge callback is created only when the caller passed one, and it just relays
                // the result.
                h5CallBack = new H5CallBack() {
                    public void onCallBack(JSONObject result) {
                        callback.onResponse(result);
                    }
                };
            }
            bridge.sendDataWarpToWeb(event, jsonObject, h5CallBack);
        }
    }

    /**
     * Has no effect until the view's page has been created and registered. A null listener removes
     * any existing registration.
     */
    public void setJsListener(View view, H5Adapter.JsListener listener) {
        LG.v("o2omaya", new StringBuilder("NebulaH5Adapter.setJsListener, view: ").append(view == null ? "null" : view).append(", listener: ").append(listener == null ? "null" : listener).toString());
        H5Page h5Page = getPage(view);
        if (h5Page != null) {
            if (listener == null) {
                MayaPlugin.unregisterJsListener(h5Page);
            } else {
                MayaPlugin.registerJsListener(h5Page, listener);
            }
        }
    }
}
