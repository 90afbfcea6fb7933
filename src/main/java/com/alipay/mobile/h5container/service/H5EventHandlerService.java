package com.alipay.mobile.h5container.service;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.nebula.process.H5EventHandler;

/** The container's process messages (H5EventHandler) as a service of the framework. */
public abstract class H5EventHandlerService extends ExternalService implements H5EventHandler {
}
