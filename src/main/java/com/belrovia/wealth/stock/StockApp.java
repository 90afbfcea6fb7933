/*
 * Acts as the entry point of the stock micro-application. On creation it stores the launch bundle,
 * builds a StockRouter, registers two H5 plugins with the H5 container service and initialises the
 * theme helper. Every start, including one after a restart, passes the latest stored bundle to the
 * router, which opens the matching page.
 */
package com.belrovia.wealth.stock;

import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.belrovia.wealth.stock.common.jsapi.PortfolioOperationH5Plugin;
import com.belrovia.wealth.stock.common.jsapi.TradePWUtils;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stockcommon.ThemeWrapper;

/**
 * Stock app class
 */
public class StockApp extends ActivityApplication {
    /**
     * Holds the last bundle received through onCreate or onRestart. onStart routes with it, so a
     * restart replaces the earlier launch parameters.
     */
    private Bundle savedBundle;
    private StockRouter router;

    @Override
    public String getEntryClassName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        savedBundle = bundle;
        // The router has to be created here because onStart calls it without a null check.
        router = new StockRouter(this);
        initH5Plugin();
        initPortfolioH5Plugin();
        setTheme();
    }

    @Override
    protected void onDestroy(Bundle bundle) {
        // Only logs; no saved state or plugin registration is undone here.
        Logger.debug("StockApp", "logAllActivity ", "onDestroy");
    }

    @Override
    protected void onRestart(Bundle bundle) {
        savedBundle = bundle;
        // Calls onStart directly so the new bundle is routed at once.
        onStart();
    }

    @Override
    protected void onStart() {
        // Parses the target path from the bundle and dispatches to the matching page
        router.route(savedBundle);
    }

    @Override
    protected void onStop() {
    }

    /**
     * Stock h5plugin
     */
    public void initH5Plugin() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = "android-phone-wallet-stock";
        config.className = TradePWUtils.class.getName();
        config.scope = "page";
        // Binds the single "showAgreementView" event, at page scope within this bundle, to
        // TradePWUtils.
        config.setEvents("showAgreementView");

        H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
        // If the H5 service cannot be found, neither the provider nor the plugin config is
        // registered, and only an error is logged.
        if (h5Service != null) {
            h5Service.getProviderManager().setProvider(H5ReplaceResourceProvider.class.getName(), new H5ReplaceResourceProvider() {
            });
            h5Service.addPluginConfig(config);
        } else {
            Logger.error("StockApp", "[stock]", "H5Service is null");
        }
        Logger.info("StockApp", "[stock]", "initH5Plugin");
    }

    /**
     * (分组管理) H5 plugin.
     */
    private void initPortfolioH5Plugin() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = "android-phone-wallet-stock";
        config.className = PortfolioOperationH5Plugin.class.getName();
        config.scope = "page";
        // Two event names joined by '|', both handled by PortfolioOperationH5Plugin.
        config.setEvents("portfolioOperationAdd|portfolioOperationCheck");

        H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
        if (h5Service != null) {
            h5Service.getProviderManager().setProvider(H5ReplaceResourceProvider.class.getName(), new H5ReplaceResourceProvider() {
            });
            h5Service.addPluginConfig(config);
        } else {
            Logger.error("StockApp", "[stock]", "H5Service is null");
        }
        Logger.info("StockApp", "[stock]", "initH5Plugin");
    }

    /**
     * 初始化主题辅助类
     */
    private void setTheme() {
        // Passes the framework's application context rather than this object, so the theme helper
        // is not tied to this app instance.
        ThemeWrapper.init(this.getMicroApplicationContext().getApplicationContext());

    }

    /**
     * Empty interface whose class name is the key passed to setProvider, with an anonymous empty
     * implementation as the value.
     */
    public interface H5ReplaceResourceProvider {}

}
