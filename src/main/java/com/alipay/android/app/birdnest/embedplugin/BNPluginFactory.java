package com.alipay.android.app.birdnest.embedplugin;

import android.content.Context;

import com.alipay.android.app.template.FBPlugin;
import com.alipay.android.app.template.FBPluginCtx;
import com.alipay.android.app.template.FBPluginFactory;

import java.util.Map;

/**
 * The container pages' factory of embedded native views. The tree holds no embedded view of the
 * container, so every element is left to the template engine (null).
 */
public class BNPluginFactory implements FBPluginFactory {
    @Override
    public FBPlugin createPluginInstance(Context context, FBPluginCtx ctx, Map<String, String> attrs) {
        return null;
    }
}
