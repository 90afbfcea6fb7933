package com.alipay.mobile.quinox.splash;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import java.io.File;

/**
 * Whether the welcome preview is shortened (by 300 ms): it is unless the config
 * "SplashScreenCutTime" says "no". The config is read in the background after a start and
 * remembered as a mark file ("splash_cutime_mark" present: not shortened), because the next
 * start needs the answer before the config service is up.
 */
public final class SplashTimeCutter {

    static final String MARK_FILE = "splash_cutime_mark";

    private SplashTimeCutter() {
    }

    public static boolean needCutTime() {
        File markFile = new File(LauncherApplicationAgent.getInstance().getApplicationContext().getFilesDir(), MARK_FILE);
        return !markFile.exists();
    }

    /** Called once the framework is up: updates the mark file from the config. */
    public static void checkCutTime() {
        updateCutTimeMark(LauncherApplicationAgent.getInstance().getMicroApplicationContext());
    }

    /** Reads the config in the background and updates the mark file for the next start. */
    public static void updateCutTimeMark(MicroApplicationContext microApplicationContext) {
        Thread thread = new Thread(new SplashTimeCutter$1(microApplicationContext), "SplashTimeCutter");
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }
}
