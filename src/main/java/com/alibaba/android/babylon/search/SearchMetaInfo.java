package com.alibaba.android.babylon.search;

import com.alipay.android.phone.businesscommon.globalsearchbase.BuildConfig;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;

/**
 * Joins the search engine's H5 plugin (a metainfo row of the framework's table): pages set the
 * global search's arguments of a target through it ("setGlobalSearchArgs").
 */
public class SearchMetaInfo {

    public SearchMetaInfo() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        MicroApplicationContext context = agent == null ? null : agent.getMicroApplicationContext();
        H5Service h5Service = context == null ? null
                : context.<H5Service>findServiceByInterface(H5Service.class.getName());
        if (h5Service == null) {
            return;
        }
        h5Service.addPluginConfig(new H5PluginConfig(BuildConfig.BUNDLE_NAME, H5ParamsPlugIn.class.getName(), "page",
                "setGlobalSearchArgs"));
    }
}
