package com.alipay.mobile.appstoreapp.util;

import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.modle.HomeGridAppItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Takes out of a list the apps that are not to be shown: hidden by the channel, or offline. */
public class FilterAppsUtil {

    public static List<App> removeHiddenApps(List<App> apps) {
        if (apps == null) {
            return null;
        }
        List<App> result = new ArrayList<App>();
        Set<String> hidden = ChannelConfigUtils.hiddenApps();
        for (App app : apps) {
            if (app != null && !hidden.contains(app.getAppId())) {
                result.add(app);
            }
        }
        return result;
    }

    public static List<App> removeOfflineApps(List<App> apps) {
        if (apps == null) {
            return null;
        }
        List<App> result = new ArrayList<App>();
        for (App app : apps) {
            if (app != null && !app.isOffline()) {
                result.add(app);
            }
        }
        return result;
    }

    public static List<HomeGridAppItem> removeHiddenGridItems(List<HomeGridAppItem> items) {
        if (items == null) {
            return null;
        }
        List<HomeGridAppItem> result = new ArrayList<HomeGridAppItem>();
        Set<String> hidden = ChannelConfigUtils.hiddenApps();
        for (HomeGridAppItem item : items) {
            if (item != null && !hidden.contains(item.appId)) {
                result.add(item);
            }
        }
        return result;
    }
}
