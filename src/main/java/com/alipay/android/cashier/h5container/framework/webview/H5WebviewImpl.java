/*
 * Assembles the container's web view and acts as the IH5WebView facade over it. The constructor
 * reads options from the bundle, creates the bridge, plugin and event managers, and obtains an
 * IWebView, system or otherwise, chosen by a bundle flag. It then configures settings and installs
 * H5WebViewClient2 and WebChromeClientProxy, both of which call back into this object for bridge
 * type, title, action handler and event dispatch. Most other methods forward to the IWebView, the
 * JS bridge or a manager. destroy() tears these down in a fixed order and nulls webView, so no
 * view-forwarding method may be called afterwards.
 */
package com.alipay.android.cashier.h5container.framework.webview;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alipay.android.cashier.h5container.framework.event.H5Event;
import com.alipay.android.cashier.h5container.framework.event.H5PluginManager;
import com.alipay.android.cashier.h5container.framework.helpler.H5Log;
import com.alipay.android.cashier.h5container.framework.jsbridge.BaseJsBridge;
import com.alipay.android.cashier.h5container.framework.jsbridge.BridgeFactory;
import com.alipay.android.cashier.h5container.framework.jsbridge.H5BridgePolicy;
import com.alipay.android.cashier.h5container.framework.jsbridge.IJsBridgeInterReceiver;
import com.alipay.android.cashier.h5container.framework.jsbridge.JsBridgeDispatcher;
import com.alipay.android.cashier.h5container.framework.jsbridge.JsScriptLoader;
import com.alipay.android.cashier.h5container.framework.plugin.NativePlugin;
import com.alipay.android.cashier.h5container.framework.plugin.PluginManager;

import org.json.JSONObject;

/**
 * Webview
 */
public class H5WebviewImpl implements IH5WebView {

    public static final String TAG = H5WebviewImpl.class.getName();

    protected Context context;
    /**
     * Construction options; may be null, in which case every option takes its default.
     */
    protected Bundle params;
    protected IWebView webView;

    /** H5事件管理器. */
    protected H5PluginManager eventPluginManager;

    /** 插件管理器 */
    protected PluginManager pluginManager;

    /** 脚本加载器 */
    protected JsScriptLoader scriptLoader;

    /** H5Bridge */
    protected BaseJsBridge jsBridge;

    /**
     * Value stored by setUrl and returned by getUrl; this differs from getCurrentUrl, which asks
     * the view.
     */
    private String url;

    /**
     * Returned by getTitle, which the view client passes to the offline service to append to the
     * bridge script response.
     */
    private String title;

    private H5WebViewClient2 viewClient;

    private H5ActionHandler actionHandler;

    /**
     * Holds bridge receivers keyed by their toString(). dispatchToReceivers broadcasts to them,
     * and destroy() notifies them and then clears them.
     */
    private JsBridgeDispatcher bridgeDispatcher;

    /**
     * 0 routes page lifecycle through H5 events and 1 through bridge receiver messages; the value
     * is fixed at construction.
     */
    private int bridgeType;

    public H5WebviewImpl(Context context, Bundle bundle) {
        this.context = context;
        this.params = bundle;

        this.bridgeDispatcher = new JsBridgeDispatcher();
        this.pluginManager = new PluginManager();
        this.scriptLoader = new JsScriptLoader();
        this.eventPluginManager = new H5PluginManager();
        this.bridgeType = bundle != null ? bundle.getInt("h5container_bridge_type", 0) : 0;
        // Created after the managers, with this as owner; the bridge type is read from the bundle
        // first, defaulting to 0.
        this.jsBridge = BridgeFactory.create(this, bridgeType);

        // Only the exact string "yes" selects the system WebView; a missing key or a null bundle
        // gives "no".
        String useSysWebView = bundle != null ? bundle.getString("useSysWebView", "no") : "no";
        // SystemWebView 代理
        if (ConnectionBssidClosure.instance == null) {
            // The shared instance is set up on the first construction and reused by later web
            // views.
            ConnectionBssidClosure.instance = new ConnectionBssidClosure();
        }
        webView = ConnectionBssidClosure.createWebView(context, "yes".equals(useSysWebView));
        IWebSettings webSettings = webView.getSettings();
        webSettings.enableJavaScript();
        webSettings.setDefaultTextEncoding("utf-8");
        webSettings.enableDomStorage();

        // ViewClient处理
        viewClient = new H5WebViewClient2(this, this.jsBridge);
        // Both clients receive this object and the same bridge, so their callbacks reach this
        // instance's handler, receivers and plugins.
        this.setWebViewClient(viewClient);
        // chromeClient处理
        WebChromeClientProxy chromeClient = new WebChromeClientProxy(this, this.jsBridge);
        this.setWebChromeClient(chromeClient);

        // Runs only on API 11 through 16, that is, from HONEYCOMB up to but not including
        // JELLY_BEAN_MR1; other versions leave the view's interfaces untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        }

        if (bundle != null) {
            // Missing keys read as false. A true scrollbar_enable turns both scrollbars off.
            boolean scrollbar_enable = bundle.getBoolean("scrollbar_enable");
            boolean longclick_enable = bundle.getBoolean("long_click_enable");
            if (scrollbar_enable) {
                this.webView.setHorizontalScrollbarEnabled(false);
                this.webView.setVerticalScrollbarEnabled(false);
            }
            if (longclick_enable) {
                // Long clicks are then swallowed, so the view's default long-press behaviour does
                // not run.
                this.webView.getView().setOnLongClickListener(new LongClickConsumer(this));
            }
        }

        H5BridgePolicy.getInstance();
    }

    /**
     * add bridgeMsg listener
     * 
     * @see IH5WebView#addBridgeReceiver(IJsBridgeInterReceiver)
     */
    @Override
    public final void addBridgeReceiver(IJsBridgeInterReceiver receiver) {
        // Receivers whose toString() values are equal replace one another.
        bridgeDispatcher.receivers.put(receiver.toString(), receiver);
    }

    /**
     * 增加插件
     */
    @Override
    public final void addPlugin(NativePlugin plugin) {
        PluginManager pluginManager = this.pluginManager;
        // init() runs before the plugin is stored; a second plugin of the same class replaces the
        // first in the map.
        plugin.init();
        pluginManager.plugins.put(plugin.getClass().getName(), plugin);
    }

    @Override
    public final Context getContext() {
        // Taken from the view, not from the constructor argument, so this fails after destroy()
        // once webView is null.
        return webView.getView().getContext();
    }

    /**
     * @see IH5WebView#setActionHandler(H5ActionHandler)
     */
    @Override
    public final void setActionHandler(H5ActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    /**
     * @see IH5WebView#setWebChromeClient(IWebChromeClient)
     */
    @Override
    public final void setWebChromeClient(IWebChromeClient webChromeClient) {
        this.webView.setWebChromeClient(webChromeClient);
    }

    /**
     * @see IH5WebView#setWebViewClient(IWebViewClient)
     */
    @Override
    public final void setWebViewClient(IWebViewClient webViewClient) {
        this.webView.setWebViewClient(webViewClient);
    }

    /**
     * @see IWebView#loadUrl(String)
     */
    @Override
    public final void loadUrl(String url) {
        this.webView.loadUrl(url);
    }

    /**
     * @see IWebView#loadData(String, String, String, String, String)
     */
    @Override
    public final void loadData(String data, String mimeType, String charset, String encode, String failUrl) {
        this.webView.loadData(data, mimeType, charset, encode, failUrl);
    }

    /**
     * @see IH5WebView#dispatchMessage(org.json.JSONObject)
     */
    @Override
    public final void dispatchMessage(JSONObject msgInfo) {
        this.jsBridge.sendMessage(msgInfo);
    }

    /**
     * @see IH5WebView#setHorizontalScrollbarEnabled(boolean)
     */
    @Override
    public final void setHorizontalScrollbarEnabled(boolean hScroll) {
        this.webView.setHorizontalScrollbarEnabled(hScroll);
    }

    @Override
    public final NativePlugin getPlugin(Class pluginClass) {
        // Null when no plugin with exactly that class name was added.
        return pluginManager.plugins.get(pluginClass.getName());
    }

    /**
     * 处理H5事件
     * 
     * @param event
     * @return 是否成功处理
     */
    @Override
    public final boolean handleEvent(H5Event event) {
        // The boolean is the dispatch result, which shouldOverrideUrlLoading uses to decide
        // whether a URL is taken over.
        return eventPluginManager.dispatch(event);
    }

    /**
     * @see IH5WebView#getCurrentUrl()
     */
    @Override
    public final String getCurrentUrl() {
        return this.webView.getUrl();
    }

    @Override
    public final void setUrl(String url) {
        this.url = url;
    }

    /**
     * @see IH5WebView#setVerticalScrollbarEnabled(boolean)
     */
    @Override
    public final void setVerticalScrollbarEnabled(boolean vScroll) {
        this.webView.setVerticalScrollbarEnabled(vScroll);
    }

    /**
     * @see IH5WebView#getBridgeType()
     */
    @Override
    public final int getBridgeType() {
        return bridgeType;
    }

    /**
     * @see com.alipay.android.cashier.h5container.framework.webview.IWebView#removeJavascriptInterface(String interfaceName)
     */
    @Override
    public final void removeJavascriptInterface(String interfaceName) {
        webView.removeJavascriptInterface(interfaceName);
    }

    /**
     * @see IWebView#stopLoading()
     */
    @Override
    public final void stopLoading() {
        this.webView.stopLoading();
    }

    /**
     * @see IWebView#getProgress()
     */
    @Override
    public final int getProgress() {
        return this.webView.getProgress();
    }

    /**
     * @see IWebView#getView()
     */
    @Override
    public final View getView() {
        return webView.getView();
    }

    /**
     * @see IH5WebView#injectScript(String)
     */
    @Override
    public final void injectScript(String script) {
        this.jsBridge.injectScript(script);
    }

    @Override
    public final IWebSettings getSettings() {
        return this.webView.getSettings();
    }

    @Override
    public final void dispatchToReceivers(String data) {
        // Each receiver is handed this facade and the same data string; H5WebViewClient2 uses this
        // path for PAGE_START.
        for (IJsBridgeInterReceiver receiver : bridgeDispatcher.receivers.values()) {
            receiver.onBridgeMessage(this, data);
        }
    }

    @Override
    public final H5ActionHandler getActionHandler() {
        return this.actionHandler;
    }

    /**
     * @see IH5WebView#getUrl()
     */
    @Override
    public final String getUrl() {
        return url;
    }

    @Override
    public final String getTitle() {
        return this.title;
    }

    /**
     * @see IWebView#destroy()
     */
    @Override
    public final void destroy() {
        // Event plugins and their event map are cleared first, then the native plugins.
        if (eventPluginManager != null) {
            H5PluginManager manager = this.eventPluginManager;
            for (Object plugin : manager.pluginList) {
            }
            manager.pluginList.clear();
            manager.eventMap.clear();
        }
        if (pluginManager != null) {
            pluginManager.plugins.clear();
        }
        if (bridgeDispatcher != null) {
            JsBridgeDispatcher dispatcher = this.bridgeDispatcher;
            // Receivers get onBridgeDestroy before the map is cleared and before the bridge itself
            // is destroyed.
            for (IJsBridgeInterReceiver receiver : dispatcher.receivers.values()) {
                receiver.onBridgeDestroy();
            }
            dispatcher.receivers.clear();
        }

        if (jsBridge != null) {
            jsBridge.destroy();
        }

        if (webView != null) {
            try {
                // Loading about:blank and stopping ends the current page before the view is
                // detached from its parent and destroyed.
                this.loadUrl("about:blank");
                this.stopLoading();

                View webview = webView.getView();
                ViewParent viewParent = webview.getParent();
                if (viewParent instanceof ViewGroup) {
                    ((ViewGroup) viewParent).removeView(webview);
                }
            } catch (Throwable e) {
                // Failures here are only logged, so webView.destroy() below still runs.
                H5Log.logThrowable(e);
            }

            webView.destroy();
            // After this, any method that forwards to webView throws NullPointerException instead
            // of touching a destroyed view.
            webView = null;
        }

        // Only url and context are reset; title, bridge type and the manager objects keep their
        // values.
        this.url = null;
        this.context = null;
    }
}
