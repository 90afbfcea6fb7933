package com.alipay.mobile.verifyidentity.alipay;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.verifyidentity.alipay.H5Plugin.VerifyIdentityPlugin;

/** The verify identity bundle's start: gives the H5 container its page plugin (the verifyIdentity call). */
public class VerifyIdentityMetaInfo {

    static final String BUNDLE_NAME = "android-phone-securitycommon-verifyidentitybiz";

    public VerifyIdentityMetaInfo() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        MicroApplicationContext context = agent == null ? null : agent.getMicroApplicationContext();
        H5Service h5Service = context == null ? null : context.<H5Service>findServiceByInterface(H5Service.class.getName());
        if (h5Service != null) {
            h5Service.addPluginConfig(new H5PluginConfig(BUNDLE_NAME, VerifyIdentityPlugin.class.getName(), "page",
                    "verifyIdentity"));
        }
    }
}
