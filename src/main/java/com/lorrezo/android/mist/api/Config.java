package com.lorrezo.android.mist.api;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

/**
 * What the engine asks of its host: a logger, a monitor, the resource provider (templates,
 * images, scripts), an encrypt provider, the client's info and the script provider. A host
 * (e.g. AlipayConfig) fills the fields in its constructor; MistCore.init takes it.
 */
public abstract class Config {

    protected Logger logger;
    protected Monitor monitor;
    protected ResProvider resProvider;
    protected EncryptProvider encryptProvider;
    protected ClientInfoProvider clientInfoProvider;
    protected ScriptProvider scriptProvider;

    public Logger getLogger() {
        return logger;
    }

    public Monitor getMonitor() {
        return monitor;
    }

    public ResProvider getResProvider() {
        return resProvider;
    }

    public EncryptProvider getEncryptProvider() {
        return encryptProvider;
    }

    public ClientInfoProvider getClientInfoProvider() {
        return clientInfoProvider;
    }

    public ScriptProvider getScriptProvider() {
        return scriptProvider;
    }

    public boolean isDebug() {
        return false;
    }

    /** The application's display metrics (the screen the templates are laid out for). */
    public DisplayMetrics getDisplayMetrics() {
        Context context = clientInfoProvider != null ? clientInfoProvider.getApplicationContext() : null;
        return context != null ? context.getResources().getDisplayMetrics() : new DisplayMetrics();
    }

    /** The engine's log (levels as android.util.Log's). */
    public interface Logger extends com.lorrezo.android.mist.TemplateLogger {
    }

    public interface Monitor {
        void monitor(String type, String bizCode, Object bizExtInfo, Map params, String... args);
    }

    public interface EncryptProvider {
        /** The text encrypted (digested) by the named algorithm, e.g. "md5", as text. */
        String encryptToText(String algorithm, String text);
    }

    public interface ClientInfoProvider {
        boolean executeUrl(Context context, String url);

        Context getApplicationContext();

        ClassLoader getClassLoader(Env env);

        MistDexOptimizer getMistDexOptimizer();

        String getClientVersion();

        Object readConfigByKey(String key);

        void openPage(Context context, String templateName, Map mistData, Object exceptionData);
    }

    public interface ScriptProvider {
        /** The env that a page's scripts are loaded with. */
        Env getPageDefaultEnv();
    }

    /**
     * Loads and stores resources by kind ("template", "image", "script"). The result comes back
     * through the callback; with sync set the call doesn't return before it.
     */
    public interface ResProvider {

        void obtainLocal(String name, ResParam param, Callback callback, boolean sync);

        void obtainRemote(String name, ResParam param, Callback callback, boolean sync);

        void saveResource(String name, ResParam param, Callback callback, boolean sync);

        /** What the cache knows of a resource (an image's width and height), or null. */
        Object queryCacheInfo(String name, ResParam param);

        /** The nearest size the image CDN serves for the wanted width and height. */
        int[] obtainCdnSize(int width, int height);

        /** The request: its main value (a url, a name, a list of templates) and named extras. */
        class ResParam extends HashMap<String, Object> {
            public Object value;
        }

        /** The answer: success, the value, the error if any, and named extras. */
        class ResResult {
            public boolean success;
            public Object value;
            public String errorMsg;
            public Throwable error;
            public final Map<String, Object> extras = new HashMap<>();

            public static ResResult createNew(boolean success) {
                ResResult result = new ResResult();
                result.success = success;
                return result;
            }

            public ResResult setValue(Object value) {
                this.value = value;
                return this;
            }

            public ResResult setError(String errorMsg, Throwable error) {
                this.errorMsg = errorMsg;
                this.error = error;
                return this;
            }

            public ResResult putExtra(String key, Object value) {
                extras.put(key, value);
                return this;
            }
        }

        interface Callback {
            void onCallback(ResResult result);
        }

        /** A callback that takes the value as a T, and a failure as a Throwable. */
        abstract class DataCallback<T> implements Callback {

            @SuppressWarnings("unchecked")
            @Override
            public void onCallback(ResResult result) {
                if (result != null && result.success) {
                    onResult("success", (T) result.value, null);
                } else {
                    Throwable e = result == null ? null : result.error;
                    if (e == null) {
                        e = new Exception(result == null ? "no result" : result.errorMsg);
                    }
                    onResult("error", null, e);
                }
            }

            public abstract void onResult(String type, T data, Throwable e);
        }
    }
}
