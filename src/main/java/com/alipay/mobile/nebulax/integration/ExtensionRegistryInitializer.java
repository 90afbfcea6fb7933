/*
 * Builds a fresh DefaultExtensionRegistry on each call and fills it with bridge extension classes
 * in a fixed order. Two entries depend on runtime checks: web worker support reported by an
 * H5ApiManager provider, and the Constant.DEBUG flag. After the fixed entries come the meta infos
 * listed in ExtensionRegistry2. The constructor hands the NebulaContext to NXProxy, so the context
 * is stored before any registry is built.
 */
package com.alipay.mobile.nebulax.integration;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebula.tinypermission.H5ApiManager;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulaengine.facade.jsapi.InternalBridgeExtension;
import com.alipay.mobile.nebulaengine.facade.jsapi.WebWorkerBridgeExtension;
import com.alipay.mobile.nebulax.app.App;
import com.alipay.mobile.nebulax.app.NebulaContext;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.integration.base.api.Constant;
import com.alipay.mobile.nebulax.integration.base.jsapi.AppBridgeExtension;
import com.alipay.mobile.nebulax.integration.base.jsapi.AppExtension;
import com.alipay.mobile.nebulax.integration.base.jsapi.AppPerformanceBridgeExtension;
import com.alipay.mobile.nebulax.integration.base.jsapi.CookieBridgeExtension;
import com.alipay.mobile.nebulax.integration.base.jsapi.FontBarBridgeExtension;
import com.alipay.mobile.nebulax.integration.base.jsapi.H5JSInjectDebugBridgeExtension;
import com.alipay.mobile.nebulax.integration.base.jsapi.LoadingBridgeExtension;
import com.alipay.mobile.nebulax.integration.base.jsapi.RemoteLogBridgeExtension;
import com.alipay.mobile.nebulax.integration.base.jsapi.SaveImageBridgeExtension;
import com.alipay.mobile.nebulax.integration.base.jsapi.SessionExtension;
import com.alipay.mobile.nebulax.integration.base.jsapi.ShowNetWorkCheckActivityBridgeExtension;
import com.alipay.mobile.nebulax.integration.base.jsapi.SnapshotBridgeExtension;
import com.alipay.mobile.nebulax.integration.base.jsapi.StartParamsBridgeExtension;
import com.alipay.mobile.nebulax.integration.base.jsapi.SystemInfoBridgeExtension;
import com.alipay.mobile.nebulax.integration.base.jsapi.ToastBridgeExtension;
import com.alipay.mobile.nebulax.integration.base.jsapi.WindowBridgeExtension;
import com.alipay.mobile.nebulax.integration.base.legacy.plugin.LegacyApiDynamicPermissionBridgeExtension;
import com.alipay.mobile.nebulax.integration.base.view.error.ErrorPageBridgeExtension;
import com.alipay.mobile.nebulax.integration.base.view.tabbar.TabBarBridgeExtension;
import com.alipay.mobile.nebulax.integration.base.view.titlebar.TitleBarBridgeExtension;
import com.alipay.mobile.nebulax.integration.base.view.webcontent.ContentBridgeExtension;
import com.alipay.mobile.nebulax.integration.base.view.webcontent.TransContentBridgeExtension;
import com.alipay.mobile.nebulax.integration.mpaas.extensions.ExtensionRegistry2;
import com.alipay.mobile.nebulax.integration.mpaas.jsapi.StartBizServiceBridgeExtension;
import com.alipay.mobile.nebulax.kernel.extension.registry.DefaultExtensionRegistry;
import com.alipay.mobile.nebulax.kernel.extension.registry.ExtensionMetaInfo;
import com.alipay.mobile.nebulax.kernel.extension.registry.ExtensionRegistry;
import com.alipay.mobile.nebulax.resource.jsapi.ResourceJsApiBridgeExtension;

/**
 * Builds the extension registry with the integration's bridge extensions.
 */
public final class ExtensionRegistryInitializer {
    /**
     * Read by PatchProxy.proxy at the start of createExtensionRegistry. When the proxy result
     * reports isSupported, that result is returned and none of the registration below runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public final ExtensionRegistry createExtensionRegistry() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "createExtensionRegistry()", new Class[0], ExtensionRegistry.class);
        if (result.isSupported) {
            return (ExtensionRegistry) result.result;
        }

        // A new registry per call with no caching, so two calls give two independent registries
        // with the same registrations.
        DefaultExtensionRegistry extensionRegistry = new DefaultExtensionRegistry();

        // The resolver ignores appId and always answers with the loader that loaded NebulaX,
        // unless its own PatchProxy check supplies a value. Every app therefore shares one class
        // loader for extension lookup.
        extensionRegistry.setClassLoader(new ExtensionRegistry.ExtensionClassLoader() {
            // A redirect field of the anonymous class itself, separate from the outer class's
            // field of the same name.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public ClassLoader getClassLoader(String appId) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{appId}, this, changeQuickRedirect, false,
                        "getClassLoader(java.lang.String)", new Class[]{String.class}, ClassLoader.class);
                if (result.isSupported) {
                    return (ClassLoader) result.result;
                }
                return NebulaX.class.getClassLoader();
            }
        });

        /**
         * internal extensions
         */
        extensionRegistry.register(SnapshotBridgeExtension.class);
        extensionRegistry.register(StartParamsBridgeExtension.class);
        extensionRegistry.register(ToastBridgeExtension.class);
        extensionRegistry.register(WindowBridgeExtension.class);
        extensionRegistry.register(TitleBarBridgeExtension.class);
        extensionRegistry.register(TabBarBridgeExtension.class);


        extensionRegistry.register(ContentBridgeExtension.class);
        extensionRegistry.register(TransContentBridgeExtension.class);

        extensionRegistry.register(SaveImageBridgeExtension.class);
        extensionRegistry.register(FontBarBridgeExtension.class);
        extensionRegistry.register(LoadingBridgeExtension.class);
        extensionRegistry.register(CookieBridgeExtension.class);

        extensionRegistry.register(InternalBridgeExtension.class);
        extensionRegistry.register(ErrorPageBridgeExtension.class);
        extensionRegistry.register(ResourceJsApiBridgeExtension.class);

        extensionRegistry.register(AppExtension.class);
        // Together with the web worker registration below, this is one of only two calls that pass
        // App.class as a second argument to register. All other entries pass just the extension
        // class.
        extensionRegistry.register(SessionExtension.class, App.class);
        extensionRegistry.register(ShowNetWorkCheckActivityBridgeExtension.class);
        extensionRegistry.register(StartBizServiceBridgeExtension.class);
        extensionRegistry.register(LegacyApiDynamicPermissionBridgeExtension.class);
        extensionRegistry.register(AppBridgeExtension.class);
        extensionRegistry.register(RemoteLogBridgeExtension.class);
        extensionRegistry.register(AppPerformanceBridgeExtension.class);
        extensionRegistry.register(SystemInfoBridgeExtension.class);

        // The provider is looked up by class name and may be absent. The null check stops a
        // missing provider from throwing, and it leaves WebWorkerBridgeExtension unregistered.
        H5ApiManager manager = (H5ApiManager) H5Utils.getProvider(H5ApiManager.class.getName());
        if (manager != null && manager.isWebWorkerSupported()) {
            extensionRegistry.register(WebWorkerBridgeExtension.class, App.class);
        }

        // DEBUG is a non-final static taken from H5Utils.isDebug() when Constant is initialised.
        // Its value at the moment of this call decides whether the debug inject extension is
        // added.
        if (Constant.DEBUG) {
            extensionRegistry.register(H5JSInjectDebugBridgeExtension.class);
        }

        /* standard extensions */
        for (ExtensionMetaInfo info : ExtensionRegistry2.extensionMetaInfos) {
            // Meta infos are registered after every class above, in the order of
            // ExtensionRegistry2.extensionMetaInfos. Each one is logged at debug level with its
            // extensionClass.
            extensionRegistry.register(info);
            NXLogger.d(Constant.LOG_TAG + ":" + "Initializer", "register meta info: " + info.extensionClass);
        }

        return extensionRegistry;
    }

    /**
     * The constructor only stores the context with NXProxy. createExtensionRegistry never reads it
     * directly.
     */
    public ExtensionRegistryInitializer(NebulaContext nebulaContext) {
        NXProxy.set(NebulaContext.class, nebulaContext);
    }
}
