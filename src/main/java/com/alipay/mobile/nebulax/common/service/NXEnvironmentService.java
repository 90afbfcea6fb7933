package com.alipay.mobile.nebulax.common.service;

import android.app.Application;

import com.alipay.mobile.nebulax.common.Proxiable;

/** What the NebulaX runtime runs in: the application, and whether it runs in the background. */
public interface NXEnvironmentService extends Proxiable {

    Application getApplicationContext();

    boolean isBackgroundRunning();
}
