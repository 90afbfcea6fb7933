package com.alipay.android.app.template;

import android.content.Context;

/** Makes a page's script plugin on demand, when none is registered under the call and name. */
public interface JSPluginFactory {
    /** The plugin for the page's context, or null when the factory has none of that name. */
    JSPlugin createJSPlugin(Context context, JSPlugin.FromCall fromCall, String name);
}
