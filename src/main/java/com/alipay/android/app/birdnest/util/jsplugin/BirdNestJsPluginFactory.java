package com.alipay.android.app.birdnest.util.jsplugin;

import android.app.Activity;
import android.content.Context;

import com.alipay.android.app.template.JSPlugin;
import com.alipay.android.app.template.JSPluginFactory;

/**
 * Makes the template pages' plugins that need the page's own context, by their plugin name (the
 * class name, as JSPlugin.pluginName gives it): each is made for the page that asks.
 */
public class BirdNestJsPluginFactory implements JSPluginFactory {
    private static final BirdNestJsPluginFactory INSTANCE = new BirdNestJsPluginFactory();

    public static BirdNestJsPluginFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public JSPlugin createJSPlugin(Context context, JSPlugin.FromCall fromCall, String name) {
        JSPlugin plugin = null;
        if ("GetPropCheckJsApiPlugin".equals(name) && fromCall == JSPlugin.FromCall.GET_PROP) {
            plugin = new GetPropCheckJsApiPlugin(context);
        } else if ("GetPropConfigPlugin".equals(name) && fromCall == JSPlugin.FromCall.GET_PROP) {
            plugin = new GetPropConfigPlugin();
        } else if ("InvokeAllContactsPlugin".equals(name) && fromCall == JSPlugin.FromCall.INVOKE
                && context instanceof Activity) {
            plugin = new InvokeAllContactsPlugin((Activity) context);
        } else if ("RSAEncrypt".equals(name) && fromCall == JSPlugin.FromCall.INVOKE) {
            plugin = new InvokeRSAEncryptPlugin();
        }
        if (plugin != null && plugin.getContext() == null) {
            plugin.setContext(context);
        }
        return plugin;
    }
}
