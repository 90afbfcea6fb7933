package com.alipay.android.app.template;

import android.content.Context;

import com.braletro.FBDocument;

/**
 * A native function that template pages call from their script: by invoke(name, ...), or by
 * reading or writing the property name. Plugins are registered under a name and the kind of call
 * ({@code DynamicTemplateService.registerJSPlugin}, {@link JSPluginManager}).
 */
public abstract class JSPlugin {
    /** The kind of script call. */
    public enum FromCall {
        INVOKE,
        GET_PROP,
        SET_PROP
    }

    private Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /** The plugin's name in logs. */
    public String pluginName() {
        return getClass().getSimpleName();
    }

    /** Runs the call; the result goes back to the script. */
    public Object execute(FromCall fromCall, String method, String param) {
        return null;
    }

    /** Runs a call of a page; by default the same as {@link #execute(FromCall, String, String)}. */
    public Object execute(FromCall fromCall, String method, String param, FBDocument document, long callBackId,
                          Context context) {
        return execute(fromCall, method, param);
    }
}
