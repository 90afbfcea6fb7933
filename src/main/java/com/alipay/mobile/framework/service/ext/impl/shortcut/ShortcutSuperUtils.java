package com.alipay.mobile.framework.service.ext.impl.shortcut;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobile.framework.service.ext.ShortCutService;

import java.util.List;

/**
 * Shortcut queries that need the launcher's ShortcutManager (Android O and later).
 */
public class ShortcutSuperUtils {

    /** Whether the launcher holds a pinned shortcut with scInfo's unique id. */
    @TargetApi(Build.VERSION_CODES.O)
    public static boolean isShortCutExist(Context context, ShortCutService.SCInfo scInfo) {
        if (scInfo == null || TextUtils.isEmpty(scInfo.shortcutUniqueId)) {
            return false;
        }
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        if (shortcutManager == null) {
            return false;
        }
        List<ShortcutInfo> pinnedShortcuts = shortcutManager.getPinnedShortcuts();
        if (pinnedShortcuts == null) {
            return false;
        }
        for (ShortcutInfo pinnedShortcut : pinnedShortcuts) {
            if (TextUtils.equals(scInfo.shortcutUniqueId, pinnedShortcut.getId())) {
                return true;
            }
        }
        return false;
    }
}
