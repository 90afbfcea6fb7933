package com.alipay.android.phone.wallet.ant3d.widget;

import android.app.Application;
import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * The 3D engine's switches. useDkLibrary: whether the engine is the DK build (libant3d_dk),
 * loaded without the template engine's library; the app ships the standard build, which
 * AliceManager loads best effort, so it is off. Independent mode (Ant3DView.setIndependentMode)
 * is the engine run outside the app's framework, with the caller's application; the app's own
 * views run in the framework. Debug, test and performance logging are off in the app; the
 * trackers release their recognition engine when they stop.
 */
public class Ant3dSwitch {
    private static volatile boolean independentMode;
    private static volatile Application application;

    public static boolean useDkLibrary() {
        return false;
    }

    /** Takes the framework's application, when the framework is up. */
    public static void initialize() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        if (application == null && agent != null) {
            application = agent.getApplicationContext();
        }
    }

    public static void setIndependentMode(boolean useLocalZStandard, boolean compile, Application app) {
        independentMode = true;
        if (app != null) {
            application = app;
        }
    }

    public static boolean isIndependentMode() {
        return independentMode;
    }

    public static Context getContext() {
        if (application == null) {
            initialize();
        }
        return application;
    }

    /** Models and videos are files on the device, not assets of the package. */
    public static boolean useAssets() {
        return false;
    }

    public static boolean isDebugEnabled() {
        return false;
    }

    public static boolean isTestMode() {
        return false;
    }

    public static boolean isPerfLogEnabled() {
        return false;
    }

    public static boolean isEnabled() {
        return true;
    }

    public static boolean isEngineReleaseEnabled() {
        return true;
    }
}
