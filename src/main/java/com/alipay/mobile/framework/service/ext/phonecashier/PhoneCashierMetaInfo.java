package com.alipay.mobile.framework.service.ext.phonecashier;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;

/**
 * Joins the cashier's H5 plugin with the container (a metainfo row of the framework's table):
 * pages pay an order (tradePay) or top up (deposit) through the phone cashier, pay with a
 * business request (spsafepay.paywithbizreqdata) or ask for the device's tid (spsafepay.getdevinfo).
 */
public class PhoneCashierMetaInfo {

    static final String BUNDLE_NAME = "android-phone-wallet-phonecashier";

    public PhoneCashierMetaInfo() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        MicroApplicationContext context = agent == null ? null : agent.getMicroApplicationContext();
        H5Service h5Service = context == null ? null
                : context.<H5Service>findServiceByInterface(H5Service.class.getName());
        if (h5Service == null) {
            return;
        }
        h5Service.addPluginConfig(new H5PluginConfig(BUNDLE_NAME, H5TradePayPlugin.class.getName(), "page",
                H5TradePayPlugin.TRADE_PAY + "|" + H5TradePayPlugin.DEPOSIT));
        h5Service.addPluginConfig(new H5PluginConfig(BUNDLE_NAME, "com.alipay.mobile.phonecashier.H5PayPlugin", "page",
                "spsafepay.paywithbizreqdata|spsafepay.getdevinfo"));
    }
}
