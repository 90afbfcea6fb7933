/*
 * Header entry with viewType 4. It is always placed at position 0 in NORMAL state and keeps the
 * given App list. Unlike the other entries, it takes no position argument.
 */
package com.alipay.android.phone.home.market.itemdata;

import com.alipay.android.phone.home.market.constants.ViewItemState;
import com.alipay.android.phone.home.market.util.MarketAppDataHelper;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;

import java.util.List;

/**
 * 头部类型的item
 *
 */
public class HeaderItemInfo extends BaseItemInfo {

    public List<App> apps;
    public HeaderItemInfo(MarketAppDataHelper helper, List<App> apps){
        super();
        this.helper = helper;
        position = 0;
        viewType = 4;
        state = ViewItemState.NORMAL;
        this.apps = apps;
    }

}
