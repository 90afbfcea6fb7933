package com.alipay.mobile.verifyidentity.engine;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/** What the verification modules run in: the program's context. */
public class MicroModuleContext {

    private static final MicroModuleContext INSTANCE = new MicroModuleContext();

    public static MicroModuleContext getInstance() {
        return INSTANCE;
    }

    /** The program's application context (null before the program started). */
    public Context getContext() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        return agent == null ? null : agent.getApplicationContext();
    }
}
