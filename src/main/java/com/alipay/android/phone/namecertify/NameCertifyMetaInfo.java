package com.alipay.android.phone.namecertify;

import com.alipay.android.phone.namecertify.H5Plugin.IDCardOCRH5Plugin;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;

/**
 * The name certify bundle's start: gives the H5 container its page plugin, which takes an ID card
 * or a picture for a real-name page (securityPhoto) and hears the page's certify result
 * (notifyCertifyResult).
 */
public class NameCertifyMetaInfo {

    static final String BUNDLE_NAME = "android-phone-securitycommon-namecertify";

    public NameCertifyMetaInfo() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        MicroApplicationContext context = agent == null ? null : agent.getMicroApplicationContext();
        H5Service h5Service = context == null ? null : context.<H5Service>findServiceByInterface(H5Service.class.getName());
        if (h5Service != null) {
            h5Service.addPluginConfig(new H5PluginConfig(BUNDLE_NAME, IDCardOCRH5Plugin.class.getName(), "page",
                    "securityPhoto|notifyCertifyResult"));
        }
    }
}
