package com.alipay.android.phone.o2o.maya.nebula;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;

/**
 * Joins Maya's H5 plugin to the container (a metainfo row of the framework's table): the calls
 * a Maya layer's page makes to show, hide or close its layer and to work on the native views.
 */
public class MayaMetaInfo {

    static final String BUNDLE_NAME = "android-phone-o2o-maya";

    public MayaMetaInfo() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        MicroApplicationContext context = agent == null ? null : agent.getMicroApplicationContext();
        H5Service h5Service = context == null ? null
                : context.<H5Service>findServiceByInterface(H5Service.class.getName());
        if (h5Service == null) {
            return;
        }
        h5Service.addPluginConfig(new H5PluginConfig(BUNDLE_NAME, MayaPlugin.class.getName(), "page",
                "maya_display|maya_hide|maya_close|maya_embedded|maya_setModalThreshold|maya_operateViews"
                        + "|maya_syncOperateViews|maya_updateConfig|postO2ONotification"));
    }
}
