package com.alipay.mobile.nebulabiz.provider;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.provider.H5SharePanelProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.H5NavMenuItem;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The share panel's side of each page: the page's own menu items that the panel shows after the
 * share channels (kept by the page's hash code until the page quits), and the name of who
 * provides the page, which the panel shows as its title.
 */
public class H5SharePanelProviderImp implements H5SharePanelProvider {

    private static final Map<Integer, List<H5NavMenuItem>> MENU_LISTS = new ConcurrentHashMap<Integer, List<H5NavMenuItem>>();

    /** The page's own menu items for the share panel, or null when it has none. */
    public static List<H5NavMenuItem> getMenuList(int pageHashCode) {
        return MENU_LISTS.get(pageHashCode);
    }

    /**
     * The name of the open platform's app that the page belongs to (its start parameter "appId"),
     * or null for a page of no such app.
     */
    public static String getProvideBy(H5Page page) {
        if (page == null) {
            return null;
        }
        Bundle params = page.getParams();
        String appId = H5Utils.getString(params, "appId");
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        App app = NebulaBiz.getOpenPlatApp(appId);
        return app == null ? null : app.getName(null);
    }

    @Override
    public void removeMenuList(int pageHashCode) {
        MENU_LISTS.remove(pageHashCode);
    }
}
