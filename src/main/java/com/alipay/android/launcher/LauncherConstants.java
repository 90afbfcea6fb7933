package com.alipay.android.launcher;

/** The broadcasts the launcher listens to. */
public final class LauncherConstants {

    /** The user switched the program's language. */
    public static final String BRDCAST_LANGUAGE_CHANGED = "com.alipay.mobile.language.CHANGE";

    /** Close every dialog the home (launcher) shows. */
    public static final String ACTION_CLOSE_HOME_ALL_DIALOG_BROADCAST = "com.alipay.android.launcher.CLOSE_HOME_ALL_DIALOG";

    private LauncherConstants() {
    }
}
