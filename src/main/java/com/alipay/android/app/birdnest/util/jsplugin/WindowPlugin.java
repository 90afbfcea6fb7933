package com.alipay.android.app.birdnest.util.jsplugin;

import android.app.Activity;

import com.alipay.android.app.template.JSPlugin;
import com.alipay.android.app.template.service.DynamicTemplateService;

/** The pages' "popWindow": closes the page's window (its activity). */
public class WindowPlugin extends JSPlugin {

    public static WindowPlugin register(DynamicTemplateService templateService, Activity activity) {
        WindowPlugin plugin = new WindowPlugin();
        plugin.setContext(activity);
        templateService.registerJSPlugin(FromCall.INVOKE, "popWindow", plugin);
        return plugin;
    }

    @Override
    public Object execute(FromCall fromCall, String method, String param) {
        if (fromCall == FromCall.INVOKE && getContext() instanceof Activity) {
            final Activity activity = (Activity) getContext();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
            return "true";
        }
        return "";
    }
}
