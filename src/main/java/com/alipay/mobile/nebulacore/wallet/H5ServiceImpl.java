package com.alipay.mobile.nebulacore.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Data;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Listener;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageCallback;
import com.alipay.mobile.h5container.api.H5PageCreateCallback;
import com.alipay.mobile.h5container.api.H5PageReadyListener;
import com.alipay.mobile.h5container.api.H5Param;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5PluginManager;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.api.H5UcReadyCallBack;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.nebula.provider.H5ProviderManager;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.Proxiable;
import com.alipay.mobile.nebulax.kernel.extension.Extension;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionManager;
import com.alipay.mobile.nebula.startParam.H5AppStartParam;
import com.alipay.mobile.nebula.provider.H5StartParamCheck;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.tinyappcommon.api.TinyAppService;
import com.alipay.mobile.tinyappservice.MixActionServiceProvider;
import com.alipay.mobile.nebula.util.H5ParamParser;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.api.NebulaService;
import com.alipay.mobile.nebulacore.config.H5PluginConfigManager;
import com.alipay.mobile.nebulacore.core.H5CoreTarget;
import com.alipay.mobile.nebulacore.core.H5MemData;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.alipay.mobile.nebulacore.core.H5PluginManagerImpl;
import com.alipay.mobile.nebulacore.core.H5SessionImpl;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.manager.H5ProviderManagerImpl;
import com.alipay.mobile.nebulacore.ui.H5Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * The container's service, registered with the framework under H5Service. It is the root of the
 * container's tree: sessions below it, pages below them. Pages open in the container's screen
 * (H5Activity, startPage) or in a view of another screen (createPage). The plugins that bundles
 * configure (addPluginConfig) are created on each node of their scope when their events arrive.
 */
public class H5ServiceImpl extends NebulaService {

    private static final String TAG = "H5ServiceImpl";

    /** The key of the intent extra that names the start's bundle kept for the H5Activity. */
    static final String EXTRA_BUNDLE_TOKEN = "h5_bundle_token";

    private static final Map<String, H5Bundle> pendingBundles = new HashMap<>();
    private static int bundleSequence;

    private final H5PluginManager pluginManager = new H5PluginManagerImpl(this);
    private final List<H5CoreNode> children = new ArrayList<>();
    private final Stack<H5Session> sessions = new Stack<>();
    private final Map<String, String> sharedData = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private H5Data h5Data = new H5MemData();
    private boolean servicePluginsReady;

    @Override
    protected void onCreate(Bundle params) {
        MicroApplicationContext context = getMicroApplicationContext();
        if (context != null) {
            H5Environment.setContext(context.getApplicationContext());
        }
        Nebula.setService(this);
        registerProviders();
        // The tiny app service's own start (StartupRunnable) is out of the build and never started: its mix action
        // service, which the tiny app menu reads, is handed over here.
        TinyAppService.get().setMixActionService(MixActionServiceProvider.get());
        registerNXProxies();
        registerExtensions();
        initServicePlugin();
        H5Log.d(TAG, "H5Service created");
    }

    @Override
    protected void onDestroy(Bundle params) {
        for (H5Session session : new ArrayList<>(sessions)) {
            session.exitSession();
        }
        onRelease();
    }

    /** The NebulaX extensions of the client (ExtensionManager); a class comes in once it is in the build. */
    @SuppressWarnings("unchecked")
    private void registerExtensions() {
        String[] extensions = {
                "com.alipay.mobile.nebulax.integration.base.extension.CubeEnableExtension",
        };
        for (String name : extensions) {
            try {
                ExtensionManager.getInstance().register((Class<? extends Extension>) Class.forName(name));
            } catch (Throwable t) {
                H5Log.e(TAG, "cannot register extension " + name, t);
            }
        }
    }

    /**
     * The services that the client gives the NebulaX runtime (NXProxy), each by its interface. A
     * class comes into this list once it is in the build.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void registerNXProxies() {
        String[][] rows = {
                {"com.alipay.mobile.nebulax.common.service.NXEnvironmentService", "com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.NXEnvironmentServiceImpl"},
                {"com.alipay.mobile.nebulax.common.utils.NXLogger$Proxy", "com.alipay.mobile.nebulax.integration.base.proxy.NXLoggerProxy"},
                {"com.alipay.mobile.nebulax.common.config.NXConfigService", "com.alipay.mobile.nebulax.integration.base.proxy.NXConfigServiceProxy"},
                {"com.alipay.mobile.nebulax.common.service.GlobalInfoRecorder", "com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.NXGlobalInfoRecorderProxy"},
                {"com.alipay.mobile.nebulax.engine.api.proxy.NXH5Service", "com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.NXH5ServiceProxy"},
                {"com.alipay.mobile.nebulax.engine.api.proxy.NXMonitorService", "com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.NXMonitorServiceProxy"},
                {"com.alipay.mobile.nebulax.integration.base.security.config.AppPermissionProxy", "com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.AppPermissionConfigProxyImpl"},
                {"com.alipay.mobile.nebulax.resource.api.NXResourceConfigProxy", "com.alipay.mobile.nebulax.resource.biz.config.ResourceConfigProxyImpl"},
                {"com.alipay.mobile.nebulax.resource.api.NXResourceTinyProxy", "com.alipay.mobile.nebulax.resource.impl.NebulaTinyProxyImpl"},
                {"com.alipay.mobile.nebulax.app.ui.DialogService", "com.alipay.mobile.nebulax.integration.base.proxy.DialogServiceProxy"},
                {"com.alipay.mobile.nebulax.common.service.NXExecutorService", "com.alipay.mobile.nebulax.integration.base.proxy.NXExecutorServiceProxy"},
                {"com.alipay.mobile.nebulax.common.service.NXAccountService", "com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.AccountServiceImpl"},
                {"com.alipay.mobile.nebulax.engine.api.proxy.image.NXImageLoader", "com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.NXImageLoaderProxy"},
                {"com.alipay.mobile.nebulax.common.network.NXTransportService", "com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.TransportServiceImpl"},
                {"com.alipay.mobile.nebulax.resource.api.NXResourceAppManager", "com.alipay.mobile.nebulax.resource.impl.AppCenterManager"},
                {"com.alipay.mobile.nebulax.resource.api.NXResourceNetworkProxy", "com.alipay.mobile.nebulax.resource.impl.ResourceNetworkProxyImpl"},
                {"com.alipay.mobile.nebulax.resource.api.NXResourceBizProxy", "com.alipay.mobile.nebulax.resource.impl.ResourceBizProxyImpl"},
                {"com.alipay.mobile.nebulax.resource.api.NXResourcePresetProxy", "com.alipay.mobile.nebulax.resource.impl.ResourcePresetProxyImpl"},
                {"com.alipay.mobile.nebulax.resource.api.NXResourcePatchProxy", "com.alipay.mobile.nebulax.resource.impl.ResourcePatchProxyImpl"},
        };
        for (String[] row : rows) {
            try {
                Class clazz = Class.forName(row[0]);
                if (NXProxy.get(clazz) == null) {
                    NXProxy.set(clazz, (Proxiable) Class.forName(row[1]).getDeclaredConstructor().newInstance());
                }
            } catch (Throwable t) {
                H5Log.e(TAG, "cannot set NebulaX proxy " + row[0], t);
            }
        }
    }

    /**
     * The providers of the container and of the wallet's bundle (nebulabiz), each created on its
     * first use. A provider class comes into this list once it is in the build.
     */
    private void registerProviders() {
        H5ProviderManagerImpl providers = H5ProviderManagerImpl.getInstance();
        String[][] rows = {
                {"com.alipay.mobile.nebula.provider.H5ConfigProvider", "com.alipay.mobile.nebulacore.config.H5ConfigProviderImpl"},
                {"com.alipay.mobile.nebula.provider.H5478Provider", "com.alipay.mobile.nebulabiz.provider.H5478ProviderImpl"},
                {"com.alipay.mobile.nebula.provider.H5JSApiPermissionProvider", "com.alipay.mobile.nebulabiz.provider.H5JSApiPermissionProviderImp"},
                {"com.alipay.mobile.nebula.provider.H5HttpErrorRouterProvider", "com.alipay.mobile.nebulabiz.provider.H5HttpErrorRouterProviderImpl"},
                {"com.alipay.mobile.nebula.provider.H5ABTestProvider", "com.alipay.mobile.nebulabiz.provider.H5ABTestProviderImpl"},
                {"com.alipay.mobile.nebula.provider.H5DisClaimerProvider", "com.alipay.mobile.nebulabiz.provider.H5DisClaimerProviderImpl"},
                {"com.alipay.mobile.nebula.provider.H5WarningTipProvider", "com.alipay.mobile.nebulabiz.provider.H5WarningTipProviderImpl"},
                {"com.alipay.mobile.nebula.provider.H5ChannelProvider", "com.alipay.mobile.nebulabiz.provider.WalletChannelProvider"},
                {"com.alipay.mobile.nebula.provider.H5AlipayFontProvider", "com.alipay.mobile.nebulabiz.provider.H5AlipayFontProviderImpl"},
                {"com.alipay.mobile.nebula.provider.H5LoadingDialog", "com.alipay.mobile.nebulabiz.provider.H5LoadingDialogImpl"},
                {"com.alipay.mobile.nebula.provider.H5TinyDebugModeProvider", "com.alipay.mobile.nebulabiz.provider.H5TinyDebugModeProviderImpl"},
                {"com.alipay.mobile.nebula.provider.H5CacheProvider", "com.alipay.mobile.nebulabiz.provider.WalletCacheProvider"},
                {"com.alipay.mobile.nebula.provider.H5EnvProvider", "com.alipay.mobile.nebulabiz.provider.WalletEnvProvider"},
                {"com.alipay.mobile.nebula.provider.H5LastKnowLocationProvider", "com.alipay.mobile.nebulabiz.provider.WalletLastKnowLocationProvider"},
                {"com.alipay.mobile.nebula.provider.H5UrlDownloadProvider", "com.alipay.mobile.nebulabiz.provider.H5UrlDownloadProviderImpl"},
                {"com.alipay.mobile.nebula.provider.H5ImageProvider", "com.alipay.mobile.nebulabiz.provider.WalletImageProvider"},
                {"com.alipay.mobile.nebula.provider.H5ImageUploadProvider", "com.alipay.mobile.nebulabiz.provider.WalletImageUploadProvider"},
                {"com.alipay.mobile.nebula.provider.H5LocationDialogProvider", "com.alipay.mobile.nebulabiz.provider.WalletLocationDialogProvider"},
                {"com.alipay.mobile.nebula.provider.H5NebulaFileProvider", "com.alipay.mobile.nebulabiz.provider.H5FileProviderImpl"},
                {"com.alipay.mobile.nebula.provider.H5TimeService", "com.alipay.mobile.nebulabiz.provider.H5TimeServiceImpl"},
                {"com.alipay.mobile.nebula.provider.H5ListPopDialogProvider", "com.alipay.mobile.nebulabiz.provider.H5WalletListPopDialogProvider"},
                {"com.alipay.mobile.nebula.provider.H5StartParamCheck", "com.alipay.mobile.nebulabiz.provider.H5StartParamCheckImpl"},
                {"com.alipay.mobile.nebula.provider.H5ErrorPageView", "com.alipay.mobile.nebulabiz.provider.H5ErrorPageViewImpl"},
                {"com.alipay.mobile.nebula.provider.H5PreRpcProvider", "com.alipay.mobile.nebulabiz.provider.WalletPreRpcProvider"},
                {"com.alipay.mobile.nebula.provider.H5LoginProvider", "com.alipay.mobile.nebulabiz.provider.H5LoginProviderImpl"},
                {"com.alipay.mobile.nebula.provider.H5BizProvider", "com.alipay.mobile.nebulabiz.provider.H5BizProviderImpl"},
                {"com.alipay.mobile.nebula.provider.H5SimpleRpcProvider", "com.alipay.mobile.nebulabiz.provider.H5SimpleRpcProviderImpl"},
                {"com.alipay.mobile.nebula.provider.H5DomainConvergeProvider", "com.alipay.mobile.nebulabiz.provider.H5DomainConvergeProviderImpl"},
                {"com.alipay.mobile.nebula.appcenter.download.H5ExternalDownloadManager", "com.alipay.mobile.nebulaappproxy.api.download.H5ExternalDownloadManagerImpl"},
                {"com.alipay.mobile.nebula.permission.H5PermissionManager", "com.alipay.mobile.nebulabiz.provider.H5PermissionManagerImpl"},
                {"com.alipay.mobile.nebula.provider.H5NewJSApiPermissionProvider", "com.alipay.mobile.nebulabiz.provider.H5NewJSApiPermissionProviderImpl"},
                {"com.alipay.mobile.nebula.provider.H5NewPreRpcProvider", "com.alipay.mobile.nebulabiz.provider.H5PreRPCProviderImpl"},
                {"com.alipay.mobile.nebula.provider.H5NativeCanvasProvider", "com.alipay.mobile.nebulabiz.provider.H5NativeCanvasProviderImpl"},
                {"com.alipay.mobile.nebula.provider.H5RpcProxyProvider", "com.alipay.mobile.nebulabiz.provider.H5RpcProxyProviderImpl"},
                {"com.alipay.mobile.nebula.provider.H5SchemeInterceptProvider", "com.alipay.mobile.nebulabiz.provider.H5SchemeInterceptProviderImpl"},
                {"com.alipay.mobile.nebula.provider.H5CardShareProvider", "com.alipay.mobile.nebulabiz.provider.WalletCardShareProvider"},
                {"com.alipay.mobile.nebula.provider.H5AppCenterPresetProvider", "com.alipay.mobile.nebulabiz.appcenter.H5AppCenterPresetProviderImpl"},
                {"com.alipay.mobile.nebula.provider.H5AppSyncDataHandler", "com.alipay.mobile.nebulaappproxy.provider.H5AppSyncDataHandlerImpl"},
                {"com.alipay.mobile.nebula.search.H5SearchView", "com.alipay.mobile.nebulabiz.provider.H5SearchViewImpl"},
                {"com.alipay.mobile.nebula.provider.H5SharePanelProvider", "com.alipay.mobile.nebulabiz.provider.H5SharePanelProviderImp"},
                {"com.alipay.mobile.nebula.provider.H5LottieViewProvider", "com.alipay.mobile.nebulabiz.provider.H5LottieViewProviderImpl"},
                {"com.alipay.mobile.nebula.tinypermission.H5ApiManager", "com.alipay.mobile.tinyappservice.tinypermission.H5ApiManagerImpl"},
        };
        for (String[] row : rows) {
            if (providers.getProviderUseCache(row[0], true) == null) {
                providers.setProviderClass(row[0], row[1]);
            }
        }
    }

    /** The bundle that startPage kept for the H5Activity started by that intent, taken once. */
    public static H5Bundle takeBundle(Intent intent) {
        String token = intent == null ? null : intent.getStringExtra(EXTRA_BUNDLE_TOKEN);
        if (token == null) {
            return null;
        }
        synchronized (pendingBundles) {
            return pendingBundles.remove(token);
        }
    }

    // ---- pages and sessions ----

    @Override
    public boolean startPage(MicroApplication app, H5Bundle bundle) {
        if (bundle != null && bundle.getParams() != null) {
            H5ParamParser.parseMagicOptions(bundle.getParams(), TAG);
            H5ParamParser.parse(bundle.getParams(), false);
            H5StartParamCheck paramCheck = H5Utils.getProvider(H5StartParamCheck.class.getName());
            if (paramCheck != null) {
                paramCheck.checkParams(bundle.getParams());
            }
        }
        if (bundle == null || bundle.getParams() == null
                || TextUtils.isEmpty(H5Utils.getString(bundle.getParams(), H5Param.URL))) {
            H5Log.e(TAG, "startPage without url");
            return false;
        }
        MicroApplicationContext context = getMicroApplicationContext();
        String token;
        synchronized (pendingBundles) {
            token = "h5_" + (++bundleSequence);
            pendingBundles.put(token, bundle);
        }
        Intent intent = new Intent(H5Environment.getContext(), H5Activity.class);
        intent.putExtras(bundle.getParams());
        intent.putExtra(EXTRA_BUNDLE_TOKEN, token);
        MicroApplication from = app;
        if (from == null && context != null) {
            from = context.findTopRunningApp();
        }
        if (context != null) {
            context.startActivity(from, intent);
        } else {
            H5Environment.startActivity(null, intent);
        }
        return true;
    }

    @Override
    public boolean startWebActivity(MicroApplication app, H5Bundle bundle) {
        return startPage(app, bundle);
    }

    /**
     * Makes a page in the activity: into the session named by the bundle's "sessionId" when that
     * session is open, else into a new session, and starts loading its url. The caller shows
     * its content view, as H5Activity does.
     */
    @Override
    public H5Page createPage(Activity activity, H5Bundle bundle) {
        if (activity == null) {
            H5Log.e(TAG, "createPage without activity");
            return null;
        }
        if (bundle == null) {
            bundle = new H5Bundle();
        }
        Bundle params = bundle.getParams();
        H5ParamParser.parseMagicOptions(params, TAG);
        H5ParamParser.parse(params, false);
        String sessionId = H5Utils.getString(params, H5Param.SESSION_ID);
        H5SessionImpl session = null;
        boolean newSession = false;
        synchronized (this) {
            if (!TextUtils.isEmpty(sessionId)) {
                for (H5Session known : sessions) {
                    if (sessionId.equals(known.getId()) && known instanceof H5SessionImpl) {
                        session = (H5SessionImpl) known;
                    }
                }
            }
            if (session == null) {
                session = new H5SessionImpl(this);
                session.setId(TextUtils.isEmpty(sessionId) ? "h5_session_" + System.currentTimeMillis() : sessionId);
                session.setServiceId(H5Utils.getString(params, H5Param.APP_ID));
                sessions.push(session);
                newSession = true;
                H5AppStartParam.getInstance().put(session.getId(), new Bundle(params));
            }
        }
        for (H5Listener listener : bundle.getListeners()) {
            session.addListener(listener);
            if (newSession) {
                listener.onSessionCreated(session);
            }
        }
        H5PageImpl page = new H5PageImpl(activity, bundle);
        session.addPage(page);
        page.applyParamsIfNeed();
        page.loadStartUrl();
        return page;
    }

    @Override
    public void createPageAsync(final Activity activity, final H5Bundle bundle, final H5PageReadyListener listener) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                H5Page page = createPage(activity, bundle);
                if (listener != null) {
                    listener.getH5Page(page);
                }
            }
        });
    }

    @Override
    public void createPageAsync(final Activity activity, final H5Bundle bundle, final H5PageCallback callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                H5Page page = createPage(activity, bundle);
                if (callback != null) {
                    callback.onCreatePage(page);
                    callback.onFinish();
                }
            }
        });
    }

    @Override
    public void createPageAsync(final Activity activity, final H5Bundle bundle, final H5PageCreateCallback callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                H5Page page = createPage(activity, bundle);
                if (callback != null) {
                    callback.onCreatePage(page);
                }
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    @Override
    public synchronized H5Session getTopSession() {
        pruneSessions();
        return sessions.isEmpty() ? null : sessions.peek();
    }

    @Override
    public H5Page getTopH5Page() {
        H5Session session = getTopSession();
        return session == null ? null : session.getTopPage();
    }

    @Override
    public H5Page getTopH5PageForTiny() {
        synchronized (this) {
            pruneSessions();
            for (int i = sessions.size() - 1; i >= 0; i--) {
                H5Page page = sessions.get(i).getTopPage();
                if (page != null && page.isTinyApp()) {
                    return page;
                }
            }
        }
        return getTopH5Page();
    }

    @Override
    public synchronized Stack<H5Session> getSessions() {
        pruneSessions();
        return sessions;
    }

    @Override
    public synchronized H5Session getSessionByAppId(String appId) {
        pruneSessions();
        for (int i = sessions.size() - 1; i >= 0; i--) {
            H5Session session = sessions.get(i);
            if (appId != null && appId.equals(session.getServiceId())) {
                return session;
            }
        }
        return null;
    }

    /** Drops the sessions that ended (left the tree). */
    private void pruneSessions() {
        for (int i = sessions.size() - 1; i >= 0; i--) {
            if (sessions.get(i).getParent() != this) {
                sessions.remove(i);
            }
        }
    }

    // ---- plugins, providers, shared data ----

    @Override
    public boolean addPluginConfig(H5PluginConfig config) {
        boolean added = H5PluginConfigManager.getInstance().addConfig(config);
        if (added && H5Plugin.SCOPE_SERVICE.equals(config.scope) && servicePluginsReady) {
            H5Plugin plugin = H5PluginConfigManager.getInstance().createPlugin(config);
            if (plugin != null) {
                pluginManager.register(plugin);
            }
        }
        return added;
    }

    /** Registers the plugins that bundles configured for the scope "service"; once. */
    @Override
    public synchronized void initServicePlugin() {
        if (servicePluginsReady) {
            return;
        }
        servicePluginsReady = true;
        H5Plugin plugin = H5PluginConfigManager.getInstance().createPlugin(H5Plugin.SCOPE_SERVICE, pluginManager);
        if (plugin != null) {
            pluginManager.register(plugin);
        }
    }

    private final com.alipay.mobile.nebula.dev.H5BugMeManager bugMeManager = new com.alipay.mobile.nebula.dev.H5BugMeManager();

    @Override
    public com.alipay.mobile.nebula.dev.H5BugMeManager getBugMeManager() {
        return bugMeManager;
    }

    private final com.alipay.mobile.nebula.appcenter.common.NebulaCommonManager nebulaCommonManager = new com.alipay.mobile.nebula.appcenter.common.NebulaCommonManager();

    @Override
    public com.alipay.mobile.nebula.appcenter.common.NebulaCommonManager getNebulaCommonManager() {
        return nebulaCommonManager;
    }

    @Override
    public H5ProviderManager getProviderManager() {
        return H5ProviderManagerImpl.getInstance();
    }

    @Override
    public boolean sendEvent(H5Event event) {
        return sendEvent(event, null);
    }

    @Override
    public synchronized String getSharedData(String key) {
        return sharedData.get(key);
    }

    @Override
    public synchronized void putSharedData(String key, String value) {
        sharedData.put(key, value);
    }

    /** Pages may ask for the location only over https. */
    @Override
    public boolean permitLocation(String url) {
        return url != null && url.startsWith("https://");
    }

    /** Android's WebView is always there to show pages. */
    @Override
    public void ucIsReady(H5UcReadyCallBack callback) {
        if (callback != null) {
            callback.usIsReady(true);
        }
    }

    /** Android's WebView runs no service workers for the container: nothing gets the message. */
    @Override
    public void sendServiceWorkerPushMessage(Map<String, String> message) {
        H5Log.d(TAG, "no service worker for push message");
    }

    @Override
    public void sendServiceWorkerPushMessage(Map<String, String> message, H5CallBack callback) {
        sendServiceWorkerPushMessage(message);
        if (callback != null) {
            JSONObject result = new JSONObject();
            result.put("success", false);
            callback.onCallBack(result);
        }
    }

    @Override
    public void clearServiceWorkerSync(String appId, H5CallBack callback) {
        if (callback != null) {
            JSONObject result = new JSONObject();
            result.put("success", true);
            callback.onCallBack(result);
        }
    }

    /** All pages run in the main process. */
    @Override
    public Class[] getProcessH5Activity() {
        return new Class[0];
    }

    @Override
    public Class[] getProcessH5TransActivity() {
        return new Class[0];
    }

    // ---- the root node of the tree ----

    @Override
    public H5CoreNode getParent() {
        return null;
    }

    @Override
    public void setParent(H5CoreNode parent) {
    }

    @Override
    public synchronized boolean addChild(H5CoreNode child) {
        if (child == null || children.contains(child)) {
            return false;
        }
        children.add(child);
        if (child.getParent() != this) {
            child.setParent(this);
        }
        return true;
    }

    @Override
    public synchronized boolean removeChild(H5CoreNode child) {
        sessions.remove(child);
        return children.remove(child);
    }

    @Override
    public H5PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public H5Data getData() {
        return h5Data;
    }

    @Override
    public void setData(H5Data data) {
        this.h5Data = data;
    }

    private final java.util.Map<Class<?>, Object> dataObjects = new HashMap<>();

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getData(Class<T> clazz) {
        synchronized (dataObjects) {
            Object value = dataObjects.get(clazz);
            if (value == null) {
                try {
                    value = clazz.getDeclaredConstructor().newInstance();
                    dataObjects.put(clazz, value);
                } catch (Throwable t) {
                    H5Log.e(TAG, "cannot make data " + clazz.getName(), t);
                }
            }
            return (T) value;
        }
    }

    @Override
    public void sendEvent(String action, JSONObject param) {
        sendEvent(new H5Event.Builder().action(action).param(param).target(this).build(), null);
    }

    @Override
    public boolean sendEvent(H5Event event, H5BridgeContext bridgeContext) {
        if (event == null) {
            return false;
        }
        if (event.getTarget() == null) {
            event.setTarget(this);
        }
        return H5CoreTarget.dispatch(event, bridgeContext);
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
    }

    @Override
    public void onInitialize(H5CoreNode coreNode) {
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        return false;
    }

    @Override
    public void onRelease() {
        pluginManager.onRelease();
    }
}
