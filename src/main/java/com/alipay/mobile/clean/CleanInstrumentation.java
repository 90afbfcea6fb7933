/*
 * Installed as the process's Instrumentation, this class reads the arguments the framework passed
 * to instrumentation. When those arguments are a Bundle, it tags the process as preloaded by an
 * automatic clean for the device maker. Later, restoreState looks in the same arguments for a
 * saved state bundle and runs each RecoverEntry class it names against that bundle. This lets
 * state saved before a clean come back in the new process. The constructor must run before
 * restoreState, because it fills both the shared arguments field and the static instance.
 */
package com.alipay.mobile.clean;

import android.app.Instrumentation;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.SystemUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class CleanInstrumentation extends Instrumentation {

    /**
     * Set by the constructor, so it holds the most recently created instance and stays null until
     * one exists.
     */
    public static CleanInstrumentation sInstance = null;

    public static final String KEY_SAVED_INSTANCE_STATE = "clean_saved_instance_state";
    public static final String KEY_RECOVER_STATE_ENTRIES = "clean_recover_state_entries";
    public static final String KEY_ORIGIN_PRELOAD_BY = "clean_origin_preload_by";

    /**
     * Null unless the reflective lookup in the constructor found a Bundle; in that case
     * restoreState does nothing.
     */
    private Bundle instrumentationArgs;

    public static @Nullable
    CleanInstrumentation getInstance() {
        return sInstance;
    }

    public CleanInstrumentation() {
        sInstance = this;
        try {
            // Reads the arguments through hidden ActivityThread fields. Any failure along this
            // chain is swallowed, which leaves the arguments null and the preload tag unset.
            Object currentActivityThread = ReflectUtil.invokeMethod("android.app.ActivityThread", "currentActivityThread");
            Object mBoundApplication = ReflectUtil.getFieldValue(currentActivityThread, "mBoundApplication");
            Object instrumentationArgs = ReflectUtil.getFieldValue(mBoundApplication, "instrumentationArgs");
            if (instrumentationArgs instanceof Bundle) {
                this.instrumentationArgs = (Bundle)instrumentationArgs;
                // A blank maker gives the tag auto-clean-null; otherwise the maker is lower-cased,
                // so a maker Xyz gives auto-clean-xyz.
                SystemUtil.setPreloadBy("auto-clean-" + (TextUtils.isEmpty(Build.MANUFACTURER) ? "null" : Build.MANUFACTURER.toLowerCase()));
            }
        } catch (Exception e) {
            // ignore exceptions...
        }
    }

    @WorkerThread
    public void restoreState(ClassLoader classLoader) {
        if (instrumentationArgs != null) {
            Bundle bundle = instrumentationArgs.getBundle(KEY_SAVED_INSTANCE_STATE);
            if (bundle != null) {
                // The class loader is set before any value is read, so Parcelable values in the
                // bundle can be resolved for the entries.
                bundle.setClassLoader(classLoader);
                ArrayList<String> list = bundle.getStringArrayList(KEY_RECOVER_STATE_ENTRIES);
                LoggerFactory.getTraceLogger().info("CleanInstrumentation", "recover entries:" + Arrays.toString(list != null ? list.toArray() : new String[0]));
                if (list != null && !list.isEmpty()) {
                    for (String str : list) {
                        try {
                            // Each name is loaded with Class.forName and must be a RecoverEntry
                            // subclass with a public no-argument constructor. A failure for one
                            // entry is logged and the loop moves on to the next.
                            Class<?> clazz = Class.forName(str);
                            if (RecoverEntry.class.isAssignableFrom(clazz)) {
                                ((RecoverEntry)clazz.newInstance()).onRecover(bundle);
                                LoggerFactory.getTraceLogger().info("CleanInstrumentation", str + " recover success.");
                            } else {
                                LoggerFactory.getTraceLogger().warn("CleanInstrumentation", str + " is not assignable from " + RecoverEntry.class.getName() + ", abort recovery.");
                            }
                        } catch (Throwable t) {
                            LoggerFactory.getTraceLogger().warn("CleanInstrumentation", t);
                        }
                    }
                }
            }
        }
    }
}
