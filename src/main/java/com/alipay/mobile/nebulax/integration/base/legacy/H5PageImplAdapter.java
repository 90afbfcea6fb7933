/*
 * Extends H5PageImpl so that a legacy page runs on top of a NebulaX page. The web view passed to
 * the constructor is kept, a session arrives through bindSession, which then runs applyParams, and
 * an NXH5PageAdapter arrives through bindH5PageAdapter. loadDataWithBaseURL,
 * scriptbizLoadedAndBridgeLoaded and sendEvent go to the page adapter, while loadUrl goes straight
 * to the web view. The first two use pageAdapter without a null check, so bindH5PageAdapter must
 * run before them; sendEvent instead drops events while no adapter is bound. doExitPage tears the
 * page down once, and initPlugins registers the page-level plugin set.
 */
package com.alipay.mobile.nebulax.integration.base.legacy;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5PageCount;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5PluginManager;
import com.alipay.mobile.h5container.service.H5ConfigService;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.provider.H5PreConnectProvider;
import com.alipay.mobile.nebula.provider.H5SharePanelProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.config.H5PluginConfigManager;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.plugin.H5ActionSheetPlugin;
import com.alipay.mobile.nebulacore.plugin.H5AlertPlugin;
import com.alipay.mobile.nebulacore.plugin.H5ApkLoadPlugin;
import com.alipay.mobile.nebulacore.plugin.H5CameraPreviewSizesPlugin;
import com.alipay.mobile.nebulacore.plugin.H5DatePlugin;
import com.alipay.mobile.nebulacore.plugin.H5EmbedViewPlugin;
import com.alipay.mobile.nebulacore.plugin.H5HttpPlugin;
import com.alipay.mobile.nebulacore.plugin.H5LoadingPlugin;
import com.alipay.mobile.nebulacore.plugin.H5NotifyPlugin;
import com.alipay.mobile.nebulacore.plugin.H5PPDownloadPlugin;
import com.alipay.mobile.nebulacore.plugin.H5PermissionPlugin;
import com.alipay.mobile.nebulacore.plugin.H5ScreenBrightnessPlugin;
import com.alipay.mobile.nebulacore.plugin.H5ShakePlugin;
import com.alipay.mobile.nebulacore.plugin.H5StartParamPlugin;
import com.alipay.mobile.nebulacore.plugin.H5ToastPlugin;
import com.alipay.mobile.nebulacore.plugin.H5UrlInterceptPlugin;
import com.alipay.mobile.nebulacore.search.H5SearchPlugin;
import com.alipay.mobile.nebulacore.ui.H5ViewHolder;
import com.alipay.mobile.nebulacore.util.H5TimeUtil;
import com.alipay.mobile.nebulacore.wallet.H5AutoClickPlugin;
import com.alipay.mobile.nebulacore.wallet.H5LoggerPlugin;
import com.alipay.mobile.nebulacore.web.H5ScriptLoader;
import com.alipay.mobile.nebulacore.web.H5WebChromeClient;
import com.alipay.mobile.nebulacore.web.H5WebView;
import com.alipay.mobile.nebulacore.web.H5WebViewClient;
import com.alipay.mobile.nebulax.engine.api.adapter.NXH5PageAdapter;
import com.alipay.mobile.nebulax.integration.base.api.INebulaApp;

public class H5PageImplAdapter extends H5PageImpl implements ILegacyPage {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until bindH5PageAdapter runs; sendEvent checks for null, while loadDataWithBaseURL and
     * scriptbizLoadedAndBridgeLoaded do not.
     */
    private NXH5PageAdapter pageAdapter;
    /**
     * Kept here because loadUrl, initPlugins and doExitPage all act on the web view directly.
     */
    private H5WebView webView;

    public H5PageImplAdapter(Activity activity, Bundle bundle, H5ViewHolder h5ViewHolder, H5WebView h5WebView, H5Bridge h5Bridge, H5WebChromeClient h5WebChromeClient, H5WebViewClient h5WebViewClient, H5ScriptLoader h5ScriptLoader) {
        super(activity, bundle, h5ViewHolder, h5WebView, h5Bridge, h5WebChromeClient, h5WebViewClient, h5ScriptLoader);
        this.webView = h5WebView;
    }

    public void bindH5PageAdapter(NXH5PageAdapter pageAdapter) {
        // Assigned without a patch-proxy check; a later call replaces the adapter for all of the
        // delegating methods.
        this.pageAdapter = pageAdapter;
    }

    public void bindSession(INebulaApp session) {
        if (PatchProxy.proxy(new Object[]{session}, this, changeQuickRedirect, false, "bindSession(com.alipay.mobile.nebulax.integration.base.api.INebulaApp)", new Class[]{INebulaApp.class}, Void.TYPE).isSupported) {
            return;
        }
        // The session is stored in the inherited h5Session field before applyParams runs, so that
        // call runs with the new session in place.
        this.h5Session = session;
        applyParams();
    }

    @Override
    public boolean doExitPage() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "doExitPage()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // A second call returns false without repeating teardown; the flag is set before any other
        // step, so H5PAGE_INDEX is decremented only once per page.
        if (this.exited) {
            H5Log.d("H5PageImpl", "page already exited!");
            return false;
        }
        this.exited = true;
        // The receiver is unregistered only when a context is available; otherwise the step is
        // skipped.
        if (this.h5Context != null && this.h5Context.getContext() != null) {
            LocalBroadcastManager.getInstance(this.h5Context.getContext()).unregisterReceiver(this.closeAnnouncementreceiver);
        }
        logNetworkUnFinish();
        H5SharePanelProvider h5SharePanelProvider = (H5SharePanelProvider) Nebula.getProviderManager().getProvider(H5SharePanelProvider.class.getName());
        if (h5SharePanelProvider != null) {
            // Share-panel menus are keyed by this page's hashCode, the same value logged just
            // below.
            h5SharePanelProvider.removeMenuList(hashCode());
        }
        H5PreConnectProvider h5PreConnectProvider = (H5PreConnectProvider) H5Utils.getProvider(H5PreConnectProvider.class.getName());
        if (h5PreConnectProvider != null) {
            h5PreConnectProvider.clearPreRequest(this);
        }
        H5Log.d("H5SharePanelProviderImp", "h5page quit , hashCode = " + hashCode());
        H5PAGE_INDEX--;
        // Removes this page's start URL from the page count, using the "url" start parameter.
        H5PageCount.removeUrl(H5Utils.getString(this.startParams, "url"));
        H5Log.d("H5PageImpl", "H5PAGE_INDEX exit " + H5PAGE_INDEX);
        H5Log.d("H5PageImpl", "exitPage");
        // This goes through the overridden sendEvent, so the close event reaches the page adapter
        // only if one is bound.
        sendEvent("h5PageClosed", null);
        if (this.webView != null) {
            try {
                // Turns off JavaScript and then hides the keyboard; if either step throws, the
                // exception is logged and the method still returns true, but a failure in the
                // first step skips the keyboard step.
                if (this.webView.getSettings() != null) {
                    this.webView.getSettings().setJavaScriptEnabled(false);
                }
                ((InputMethodManager) H5Environment.getContext().getSystemService("input_method")).hideSoftInputFromWindow(this.webView.getView().getWindowToken(), 0);
            } catch (Exception e) {
                H5Log.e("H5PageImpl", e);
            }
        }
        return true;
    }

    @Override
    public void initPlugins() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initPlugins()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Start time for the "init_plugin" timing entry logged at the end.
        long currentTimeMillis = System.currentTimeMillis();
        H5ConfigProvider h5ConfigProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        H5ConfigService h5ConfigService = (H5ConfigService) H5Utils.findServiceByInterface(H5ConfigService.class.getName());
        // External plugins are added only when both the service and the provider exist and the
        // "h5_disableConfigServiceOpt" config is not "yes", compared without case, so "YES" also
        // turns them off.
        if (!(h5ConfigService == null || h5ConfigProvider == null || "yes".equalsIgnoreCase(h5ConfigProvider.getConfigWithProcessCache("h5_disableConfigServiceOpt")))) {
            h5ConfigService.addExternalPlugins();
        }
        H5PluginManager pluginManager = getPluginManager();
        pluginManager.register(new H5AlertPlugin());
        pluginManager.register(new H5NotifyPlugin());
        pluginManager.register(new H5ShakePlugin());
        pluginManager.register(new H5DatePlugin());
        pluginManager.register(new H5HttpPlugin());
        pluginManager.register(new H5UrlInterceptPlugin());
        pluginManager.register(new H5PPDownloadPlugin());
        pluginManager.register(new H5ActionSheetPlugin());
        // In the wallet the APK loader is registered, and outside it the toast plugin below; each
        // page gets exactly one of the two.
        if (H5Utils.isInWallet()) {
            H5ApkLoadPlugin h5ApkLoadPlugin = new H5ApkLoadPlugin();
            pluginManager.register(h5ApkLoadPlugin);
        }
        pluginManager.register(new H5PermissionPlugin());
        // The number keyboard and native input plugins come from the web view and may be absent,
        // so each one is registered only when it is non-null.
        if (this.webView != null) {
            H5Plugin h5NumInputKeyboard = this.webView.getH5NumInputKeyboard();
            if (h5NumInputKeyboard != null) {
                pluginManager.register(h5NumInputKeyboard);
            }
            H5Plugin h5NativeInput = this.webView.getH5NativeInput();
            if (h5NativeInput != null) {
                pluginManager.register(h5NativeInput);
            }
        }
        pluginManager.register(new H5ScreenBrightnessPlugin());
        pluginManager.register(new H5LoggerPlugin());
        pluginManager.register(new H5AutoClickPlugin());
        // The search and loading plugins take this page as an argument, unlike the others, which
        // are built with no arguments.
        pluginManager.register(new H5SearchPlugin(this));
        pluginManager.register(new H5LoadingPlugin(this));
        pluginManager.register(new H5StartParamPlugin());
        pluginManager.register(new H5EmbedViewPlugin());
        pluginManager.register(new H5CameraPreviewSizesPlugin());
        if (!H5Utils.isInWallet()) {
            pluginManager.register(new H5ToastPlugin());
        }
        // A plugin configured for the "page" scope, if any, is created from the plugin manager and
        // registered last.
        H5Plugin createPlugin = H5PluginConfigManager.getInstance().createPlugin("page", pluginManager);
        if (createPlugin != null) {
            pluginManager.register(createPlugin);
        }
        // Logs the time since currentTimeMillis under "create_page".
        H5TimeUtil.timeLog("create_page", "init_plugin", currentTimeMillis);
    }

    public void initUcdevConfig() {
        // Runs only when Nebula.DEBUG is set, and writes the static Nebula.h5_dev_uc, so the value
        // applies process-wide, not just to this page.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initUcdevConfig()", new Class[0], Void.TYPE).isSupported && Nebula.DEBUG) {
            Nebula.h5_dev_uc = H5Utils.getConfigBoolean(H5Utils.getContext(), "h5_dev_uc");
        }
    }

    @Override
    public void loadDataWithBaseURL(String str, String str2, String str3, String str4, String str5) {
        if (PatchProxy.proxy(new Object[]{str, str2, str3, str4, str5}, this, changeQuickRedirect, false, "loadDataWithBaseURL(java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Requires a bound page adapter; the web view kept by this class is not used here.
        this.pageAdapter.loadDataWithBaseURL(str, str2, str3, str4, str5);
    }

    @Override
    public void loadUrl(String str) {
        if (!PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, "loadUrl(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            // Loads through the stored web view directly rather than through the page adapter.
            this.webView.loadUrl(str);
        }
    }

    @Override
    public boolean scriptbizLoadedAndBridgeLoaded() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "scriptbizLoadedAndBridgeLoaded()", new Class[0], Boolean.TYPE);
        // Returns the page adapter's answer, so a bound adapter is required here as well.
        return proxyResult.isSupported ? ((Boolean) proxyResult.result).booleanValue() : this.pageAdapter.scriptbizLoadedAndBridgeLoaded();
    }

    @Override
    public void sendEvent(String str, JSONObject jsonObject) {
        // "h5PageCreateWebView" events are dropped, and other events are forwarded only when an
        // adapter is bound; the superclass's sendEvent is never called.
        if (!PatchProxy.proxy(new Object[]{str, jsonObject}, this, changeQuickRedirect, false, "sendEvent(java.lang.String,com.alibaba.fastjson.JSONObject)", new Class[]{String.class, JSONObject.class}, Void.TYPE).isSupported && !"h5PageCreateWebView".equals(str) && this.pageAdapter != null) {
            this.pageAdapter.sendEvent(str, jsonObject);
        }
    }
}
