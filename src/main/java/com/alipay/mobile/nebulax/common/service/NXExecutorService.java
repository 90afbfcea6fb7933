package com.alipay.mobile.nebulax.common.service;

import com.alipay.mobile.nebulax.common.Proxiable;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/** The client's threads for the NebulaX runtime (an NXProxy service), by ThreadType.Policy name. */
public interface NXExecutorService extends Proxiable {

    Executor getExecutor(String type);

    ScheduledThreadPoolExecutor getScheduledExecutor();
}
