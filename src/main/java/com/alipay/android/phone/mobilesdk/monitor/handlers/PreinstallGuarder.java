/*
 * Changes the enabled state of components in the app's own package through PackageManager, using a
 * single instance bound to the Context given at creation. The state numbers follow PackageManager:
 * 0 is default, 1 is enabled and 2 is disabled. Every call passes flag 1 (DONT_KILL_APP). The
 * static helpers take the guarder explicitly and read its context field directly. Each method
 * catches and logs any Throwable, so no failure reaches the caller. A SharedPreferences file named
 * "channel_disabled_component" holds records of components that reverseAllDisabledComponent should
 * restore.
 */
package com.alipay.android.phone.mobilesdk.monitor.handlers;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.Map;

public class PreinstallGuarder {
    /**
     * Package-private so the static helpers and the runnables in this package can reach the
     * Context.
     */
    Context               context;
    private static PreinstallGuarder instance;

    private PreinstallGuarder(Context context) {
        this.context = context;
    }

    /**
     * Throws until createInstance has run at least once.
     */
    public static PreinstallGuarder getInstance() {
        if (instance == null) {
            throw new IllegalStateException("need createInstance befor use");
        }
        return instance;
    }

    /**
     * Synchronized so only the first call constructs the instance. Contexts passed on later calls
     * are ignored.
     */
    public static synchronized PreinstallGuarder createInstance(Context context) {
        if (instance == null) {
            instance = new PreinstallGuarder(context);
        }
        return instance;
    }

    /**
     * Re-enables every component recorded with value "1" in "channel_disabled_component" and removes its record.
     */
    static void reverseAllDisabledComponent(PreinstallGuarder guarder) {
        try {
            SharedPreferences sharedPreferences = guarder.context.getSharedPreferences("channel_disabled_component", Context.MODE_PRIVATE);
            Map<String, ?> all = sharedPreferences.getAll();
            if (all != null) {
                LoggerFactory.getTraceLogger().info("PreinstallGuarder", "reverseAllDisabledComponent, size: " + all.size());
                for (Map.Entry<String, ?> entry : all.entrySet()) {
                    String className = entry.getKey();
                    Object value = entry.getValue();
                    if (!(TextUtils.isEmpty(className) || value == null)) {
                        try {
                            // The value is compared through toString(), so both a stored String
                            // "1" and an Integer 1 match. Any other value, such as "0" or true,
                            // leaves the component and its record untouched.
                            if ("1".equals(value.toString())) {
                                // State 0 returns the component to whatever its manifest declares,
                                // rather than forcing it enabled.
                                guarder.setComponentState(className, 0);
                                // The record is removed once its entry is processed, so a later
                                // run will not touch this class again. commit() writes
                                // synchronously.
                                sharedPreferences.edit().remove(className).commit();
                            }
                        } catch (Throwable e) {
                            LoggerFactory.getTraceLogger().error("PreinstallGuarder", e);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("PreinstallGuarder", e);
        }
    }

    final void setComponentState(String className, int newState) {
        try {
            // ComponentName(context, className) takes the package from the context, so only
            // components of this app are addressed.
            ComponentName componentName = new ComponentName(context, className);
            context.getPackageManager().setComponentEnabledSetting(componentName, newState, 1);
            LoggerFactory.getTraceLogger().info("PreinstallGuarder", "setComponentToStateForcedly, className: " + className + ", newState: " + newState);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("PreinstallGuarder", e);
        }
    }

    /**
     * Applies the new state only when the component is currently disabled (state 2).
     */
    static void setComponentToStateIfDisabled(PreinstallGuarder guarder, String className, int newState) {
        try {
            ComponentName componentName = new ComponentName(guarder.context, className);
            PackageManager packageManager = guarder.context.getPackageManager();
            // The returned value is the explicitly set state. A component left at default (0)
            // reads as 0 even if its manifest disables it, so it goes to the else branch and is
            // left unchanged.
            int componentEnabledSetting = packageManager.getComponentEnabledSetting(componentName);
            if (componentEnabledSetting == 2) {
                packageManager.setComponentEnabledSetting(componentName, newState, 1);
                LoggerFactory.getTraceLogger().info("PreinstallGuarder", "setComponentToStateIfDisabled, className: " + className + ", newState: " + newState);
            } else {
                LoggerFactory.getTraceLogger().info("PreinstallGuarder", "setComponentToStateIfDisabled, className: " + className + ", newState: " + newState + ", currentState: " + componentEnabledSetting);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("PreinstallGuarder", e);
        }
    }
}
