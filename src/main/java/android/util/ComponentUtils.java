package android.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Turns the app's own manifest components (activities, aliases, services, receivers, named by
 * class) on or off. A component whose state already matches is left alone; a name the manifest
 * does not have is logged and skipped. The app is not killed by the change.
 */
public class ComponentUtils {
    private static final String TAG = "ComponentUtils";

    public static void setComponentArrayEnable(Context context, String[] classNames) {
        setComponentArrayState(context, classNames, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    public static void setComponentArrayDisable(Context context, String[] classNames) {
        setComponentArrayState(context, classNames, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }

    private static void setComponentArrayState(Context context, String[] classNames, int state) {
        if (context == null || classNames == null) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        for (String className : classNames) {
            try {
                ComponentName cn = new ComponentName(context, className);
                if (pm.getComponentEnabledSetting(cn) != state) {
                    pm.setComponentEnabledSetting(cn, state, PackageManager.DONT_KILL_APP);
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().warn(TAG, "set " + className + " to " + state + " failed: " + e);
            }
        }
    }
}
