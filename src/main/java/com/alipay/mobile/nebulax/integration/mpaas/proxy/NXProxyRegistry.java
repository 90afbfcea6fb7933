/*
 * Binds each framework service interface to its concrete implementation in the shared NXProxy
 * registry, so later NXProxy lookups by interface return these instances. setupKeyProxy installs a
 * log printer and a core group of services (environment, logging, config, executor, crash info,
 * account, resource management) at most once. setup calls it first, then registers the remaining
 * UI, engine, network, permission and tracking services, and finally lets CommonAppIds register
 * its own proxies. Both methods are static and share one class-wide flag, so setupKeyProxy can be
 * called on its own earlier and a later setup will not repeat the core registrations.
 */
package com.alipay.mobile.nebulax.integration.mpaas.proxy;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.nebulax.app.ui.DialogService;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.config.NXConfigService;
import com.alipay.mobile.nebulax.common.network.NXTransportService;
import com.alipay.mobile.nebulax.common.service.GlobalInfoRecorder;
import com.alipay.mobile.nebulax.common.service.NXAccountService;
import com.alipay.mobile.nebulax.common.service.NXEnvironmentService;
import com.alipay.mobile.nebulax.common.service.NXExecutorService;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.proxy.NXCubeService;
import com.alipay.mobile.nebulax.engine.api.proxy.NXH5Service;
import com.alipay.mobile.nebulax.engine.api.proxy.NXRnService;
import com.alipay.mobile.nebulax.engine.api.proxy.NXUcService;
import com.alipay.mobile.nebulax.engine.api.proxy.image.NXImageLoader;
import com.alipay.mobile.nebulax.integration.base.proxy.DialogServiceProxy;
import com.alipay.mobile.nebulax.integration.base.proxy.NXConfigServiceProxy;
import com.alipay.mobile.nebulax.integration.base.proxy.NXCubeServiceProxy;
import com.alipay.mobile.nebulax.integration.base.proxy.NXExecutorServiceProxy;
import com.alipay.mobile.nebulax.integration.base.proxy.NXLoggerProxy;
import com.alipay.mobile.nebulax.integration.base.proxy.NXRnServiceProxy;
import com.alipay.mobile.nebulax.integration.base.proxy.NXUcServiceProxy;
import com.alipay.mobile.nebulax.integration.base.security.config.AppPermissionProxy;
import com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.AccountServiceImpl;
import com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.AppPermissionConfigProxyImpl;
import com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.NXEnvironmentServiceImpl;
import com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.NXGlobalInfoRecorderProxy;
import com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.NXH5ServiceProxy;
import com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.NXImageLoaderProxy;
import com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.TransportServiceImpl;
import com.alipay.mobile.nebulax.integration.mpaas.track.NXEventTracker;
import com.alipay.mobile.nebulax.kernel.track.EventTracker;
import com.alipay.mobile.nebulax.resource.CommonAppIds;
import com.alipay.mobile.nebulax.resource.api.NXResourceAppManager;
import com.alipay.mobile.nebulax.resource.api.NXResourceBizProxy;
import com.alipay.mobile.nebulax.resource.api.NXResourceNetworkProxy;
import com.alipay.mobile.nebulax.resource.impl.AppCenterManager;
import com.alipay.mobile.nebulax.resource.impl.ResourceBizProxyImpl;
import com.alipay.mobile.nebulax.resource.impl.ResourceNetworkProxyImpl;

public final class NXProxyRegistry {
    /**
     * Checked at the top of each method: when PatchProxy reports a call as supported, the method
     * returns at once and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Guards setupKeyProxy so the core registrations run at most once; nothing in this class
     * resets it.
     */
    private static boolean initialized = false;


    /**
     * Synchronized on the class, so two threads calling at once cannot both see initialized as
     * false and register twice.
     */
    public synchronized static void setupKeyProxy() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "setupKeyProxy()", new Class[0], Void.TYPE).isSupported || initialized) {
            return;
        }
        // Set before any registration, so if one of the calls below throws, later calls still
        // return early and do not retry.
        initialized = true;
        // Routes NXProxy's own text output to the trace logger under the "NebulaXInt" tag; it is
        // installed before any service is set.
        NXProxy.setPrinter(new NXProxy.Printer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void print(String str) {
                if (!PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, "print(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
                    LoggerFactory.getTraceLogger().info("NebulaXInt", str);
                }
            }
        });
        // Core group of nine services: calling setupKeyProxy alone makes these available without
        // the rest that setup adds.
        NXProxy.set(NXEnvironmentService.class, new NXEnvironmentServiceImpl());
        NXProxy.set(NXLogger.Proxy.class, new NXLoggerProxy());
        NXProxy.set(NXConfigService.class, new NXConfigServiceProxy());
        NXProxy.set(NXExecutorService.class, new NXExecutorServiceProxy());
        NXProxy.set(GlobalInfoRecorder.class, new NXGlobalInfoRecorderProxy());
        NXProxy.set(NXAccountService.class, new AccountServiceImpl());
        // Resource app management, resource network access and resource business access are bound
        // to classes from the resource module rather than from this package.
        NXProxy.set(NXResourceAppManager.class, new AppCenterManager());
        NXProxy.set(NXResourceNetworkProxy.class, new ResourceNetworkProxyImpl());
        NXProxy.set(NXResourceBizProxy.class, new ResourceBizProxyImpl());
    }

    /**
     * Not synchronized and not guarded by a flag: each call skips only the setupKeyProxy part on a
     * repeat, but creates and sets new instances for the nine services below every time.
     */
    public static void setup() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "setup()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Runs the once-only core registration first; if it already ran, this returns immediately
        // and only the registrations below take effect.
        setupKeyProxy();
        NXProxy.set(NXImageLoader.class, new NXImageLoaderProxy());
        NXProxy.set(NXTransportService.class, new TransportServiceImpl());
        // Constructing this object reads two config values and registers it as a config change
        // listener, so each setup call creates another such listener.
        NXProxy.set(AppPermissionProxy.class, new AppPermissionConfigProxyImpl());
        NXProxy.set(DialogService.class, new DialogServiceProxy());
        NXProxy.set(NXUcService.class, new NXUcServiceProxy());
        NXProxy.set(NXRnService.class, new NXRnServiceProxy());
        NXProxy.set(NXH5Service.class, new NXH5ServiceProxy());
        NXProxy.set(NXCubeService.class, new NXCubeServiceProxy());
        NXProxy.set(EventTracker.class, new NXEventTracker());
        // Called last, after every interface above is bound; what it registers is decided inside
        // CommonAppIds.
        CommonAppIds.setupProxies();
    }
}
