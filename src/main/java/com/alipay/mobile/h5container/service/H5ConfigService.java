package com.alipay.mobile.h5container.service;

import com.alipay.mobile.framework.service.ext.ExternalService;

/** The plugins that the client's configuration adds to the container. */
public abstract class H5ConfigService extends ExternalService {

    /** Adds the configured plugins to the container (H5Service.addPluginConfig). */
    public abstract void addExternalPlugins();
}
