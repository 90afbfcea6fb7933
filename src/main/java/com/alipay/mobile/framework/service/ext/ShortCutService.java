package com.alipay.mobile.framework.service.ext;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.graphics.Bitmap;

import java.util.Map;

/**
 * Puts shortcuts on the phone's home screen that open an app of the program (by its app id, with
 * parameters) or a given intent.
 */
public abstract class ShortCutService extends ExternalService {

    /** Whether a shortcut's intent gets the caller's flags (a switch of the config, "enable"). */
    public static boolean sAddFlags = false;

    /** What a shortcut shows and opens. */
    public static class SCInfo {
        /** 0: the app-scheme shortcut of appId; otherwise opens clickIntent, or the app directly. */
        public int shortcutType;
        public String shortcutUniqueId;
        public String appId;
        public String title;
        public Bitmap iconBitmap;
        public int iconId;
        public Map<String, String> params;
        /** Intent flags added to the shortcut's intent; -1: none. */
        public int flags = -1;
        /** Open the app directly instead of through the launcher. */
        public boolean directly;
        public Intent clickIntent;
        public ShortcutInfo shortcutInfo;
        public boolean needConfirmDialog;
        public boolean needTipToasts;
    }

    /** The answer to an install. */
    public static class SCResult {
        public boolean success;
        public String shortcutUniqueId;
        public String message;
    }

    public interface SCCallback {
        void onShortcutResult(SCResult result);
    }

    /** Whether this phone's home screen takes shortcuts from apps. */
    public abstract boolean isSupportInstallDesktopShortCut();

    public abstract void installShortcut(SCInfo info, SCCallback callback);

    /** The shortcut that opens app appId with the parameters, under the label and icon. */
    public abstract void installAppSchemeShortCut(String appId, String label, Bitmap icon, Map<String, String> params,
                                                  SCCallback callback);

    public abstract boolean isShortCutInstalledBefore(String appId, String label, Bitmap icon, Map<String, String> params);
}
