/*
 * Dispatches H5 bridge events to a fixed list of plugin handlers. onPrepare registers every
 * plugin's actions, handleEvent hands each event to the first plugin whose supportAction accepts
 * it, and onRelease releases them all and drops the list.
 */
package com.alipay.android.phone.o2o.o2ocommon.h5bridge;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;

/**
 * H5 bridge总控
 */

public class H5PluginRoute extends H5SimplePlugin {
    public static String TAG = "H5Plugin";

    private ArrayList<O2OJSPlugin> plugins = new ArrayList<O2OJSPlugin>();

    public H5PluginRoute() {
        // Order matters: when two plugins accept the same action, only the earlier one runs.
        plugins.add(new StandalonePlugin());
        plugins.add(new LocationKitPlugin());
        plugins.add(new CitySelectPlugin());
        plugins.add(new H5SyncDataPlugin());
        plugins.add(new GetO2ODeviceToken());
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        boolean handle = false;
        String action = event.getAction();
        for (O2OJSPlugin plugin : plugins) {
            if (plugin.supportAction(action)) {
                // The matching plugin's own return value is passed back unchanged, and the search
                // stops there.
                handle = plugin.handleEvent(event, context);
                O2OLog.getInstance().debug(TAG, action+" handle: "+handle);
                return handle;
            }
        }
        // No plugin accepted the action, so false is returned.
        return handle;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        for (int i = 0; i < plugins.size(); i++) {
            plugins.get(i).register(filter);
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();
        for (O2OJSPlugin plugin : plugins) {
            plugin.onRelease();
        }
        plugins.clear();
        // After this the route holds no list and must not receive further events or preparation.
        plugins = null;
    }
}
