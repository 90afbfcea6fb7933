package com.alipay.android.phone.ant3d;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;

/**
 * Joins the 3D bundle's H5 plugin (a metainfo row of the framework's table): the image
 * synthesis of H5TexelPlugin.
 */
public class Ant3dMetaInfo {

    public Ant3dMetaInfo() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        MicroApplicationContext context = agent == null ? null : agent.getMicroApplicationContext();
        H5Service h5Service = context == null ? null
                : context.<H5Service>findServiceByInterface(H5Service.class.getName());
        if (h5Service == null) {
            return;
        }
        h5Service.addPluginConfig(new H5PluginConfig("android-phone-wallet-ant3d", H5TexelPlugin.class.getName(), "page",
                H5TexelPlugin.ACTION_SYNTHESIZE));
    }
}
