package com.ali.user.mobile.utils;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import java.util.List;

/**
 * The device's accessibility services, which a login reports as part of its environment (a
 * service that can read the screen may read a password as it is typed).
 */
public final class AccessibilityUtils {

    private AccessibilityUtils() {
    }

    /** Whether an accessibility service is on, so the environment is worth reporting. */
    public static boolean shouldLogAccessibility(Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled();
    }

    /** The ids of the accessibility services that are on, comma separated. */
    public static String getAccessibilityEnv(Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (manager == null) {
            return "";
        }
        List<AccessibilityServiceInfo> services = manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
        StringBuilder env = new StringBuilder();
        if (services != null) {
            for (AccessibilityServiceInfo info : services) {
                if (env.length() > 0) {
                    env.append(',');
                }
                env.append(info.getId());
            }
        }
        return env.toString();
    }
}
