package com.alipay.android.cashier.h5container.framework.app;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * The cashier H5 container's hold on the application: its context (the application's, taken from
 * the framework when the agent is first asked for; null before the framework is up).
 */
public final class H5ApplicationAgent {
    private static volatile H5ApplicationAgent instance;

    public Context context;

    private H5ApplicationAgent(Context context) {
        this.context = context;
    }

    public static H5ApplicationAgent getInstance() {
        if (instance == null) {
            synchronized (H5ApplicationAgent.class) {
                if (instance == null) {
                    LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
                    instance = new H5ApplicationAgent(agent == null ? null : agent.getApplicationContext());
                }
            }
        }
        return instance;
    }
}
