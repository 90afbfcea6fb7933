package com.alipay.android.app.template;

import android.content.Context;

import java.util.Map;

/** Makes the plugin views of a page's embedded elements; null for an element it does not know. */
public interface FBPluginFactory {
    FBPlugin createPluginInstance(Context context, FBPluginCtx ctx, Map<String, String> attrs);
}
