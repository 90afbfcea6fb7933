package com.belrovia.wealth.qengine;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.service.H5Service;
import com.belrovia.wealth.qengine.core.jsapi.QEH5Plugin;

/**
 * Joins the quotation engine's H5 plugin with the container (a metainfo row of the framework's
 * table): pages register for quotations, ticks, bid/ask levels ... of symbols and get the data
 * pushed to their callback.
 */
public class QEngineMetaInfo {

    public QEngineMetaInfo() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        MicroApplicationContext context = agent == null ? null : agent.getMicroApplicationContext();
        if (context == null || context.findServiceByInterface(H5Service.class.getName()) == null) {
            return;
        }
        QEH5Plugin.initialize();
    }
}
