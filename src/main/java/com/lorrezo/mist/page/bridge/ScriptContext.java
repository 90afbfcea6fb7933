package com.lorrezo.mist.page.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The script side of a script-rendered page: the page's context and env, the scripts run for it,
 * and the Java objects the script side refers to by native id. No script engine is in the build,
 * so a script handed in is logged and not run; no object is registered, so an id finds nothing.
 */
public class ScriptContext {

    private static final Map<Long, Object> nativeObjects = new ConcurrentHashMap<>();

    private final Context context;
    private final Env env;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean destroyed;

    public ScriptContext(Context context, Env env) {
        this.context = context;
        this.env = env;
    }

    /**
     * The Java object registered under a native id, or null.
     */
    public static Object nativeConvertObjectFromNative(long nativeId) {
        return nativeObjects.get(nativeId);
    }

    public Context getContext() {
        return context;
    }

    public Env getEnv() {
        return env;
    }

    public void executeScript(String script) {
        if (destroyed) {
            KbdLog.e("script context destroyed, script dropped");
            return;
        }
        KbdLog.w("mist page :: no script engine, script not run ("
                + (script == null ? 0 : script.length()) + " chars)");
    }

    public void runOnUiThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void destroy() {
        destroyed = true;
    }
}
