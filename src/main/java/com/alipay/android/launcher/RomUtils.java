package com.alipay.android.launcher;

import android.os.Build;

/** Facts about the phone's system that the launcher acts on. */
public final class RomUtils {

    private RomUtils() {
    }

    /**
     * Whether the launcher must not put its shortcut on the home screen: from Android 8 on, the
     * home screens ignore shortcuts that apps install without asking (the old broadcast).
     */
    public static boolean noNeedInstallShortcut() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
