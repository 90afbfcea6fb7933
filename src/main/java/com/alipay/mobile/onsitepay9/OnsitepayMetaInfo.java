package com.alipay.mobile.onsitepay9;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.onsitepay9.payer.H5InterceptTouchEventPlugin;
import com.alipay.mobile.onsitepay9.payer.H5OspAddPaymentResultEventPlugin;

/**
 * Joins the on-site pay bundle's H5 plugins that no page registers itself (a metainfo row of the
 * framework's table): the pay code pages ask their native view not to take their touch events,
 * and the add-payment page tells the password page its result.
 */
public class OnsitepayMetaInfo {

    static final String BUNDLE_NAME = "android-phone-wallet-onsitepay";

    public OnsitepayMetaInfo() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        MicroApplicationContext context = agent == null ? null : agent.getMicroApplicationContext();
        H5Service h5Service = context == null ? null
                : context.<H5Service>findServiceByInterface(H5Service.class.getName());
        if (h5Service == null) {
            return;
        }
        h5Service.addPluginConfig(new H5PluginConfig(BUNDLE_NAME, H5InterceptTouchEventPlugin.class.getName(), "page",
                "requestDisallowInterceptTouchEvent"));
        h5Service.addPluginConfig(new H5PluginConfig(BUNDLE_NAME, H5OspAddPaymentResultEventPlugin.class.getName(), "page",
                "ospAddPaymentResultEvent"));
    }
}
