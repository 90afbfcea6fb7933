package com.alipay.android.phone.home.homegrid;

import com.alipay.mobile.framework.service.ext.openplatform.modle.HomeGridAppItem;

/**
 * Wraps a home grid app item for the adapter.
 */
public class HomeItemInfo {
    /**
     * Set once in the constructor; the adapter binds it by position.
     */
    HomeGridAppItem appItem;
    public HomeItemInfo(HomeGridAppItem item) {
        appItem = item;
    }
}
