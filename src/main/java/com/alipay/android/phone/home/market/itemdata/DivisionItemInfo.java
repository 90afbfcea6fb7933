/*
 * Divider entry with viewType 5. Unlike the title, app, header, recommend and segment entries, it
 * takes its ViewItemState from the caller instead of starting as NORMAL.
 */
package com.alipay.android.phone.home.market.itemdata;

import com.alipay.android.phone.home.market.constants.ViewItemState;
import com.alipay.android.phone.home.market.util.MarketAppDataHelper;

/**
 * 分割线类型
 *
 */
public class DivisionItemInfo extends BaseItemInfo{
    public DivisionItemInfo(MarketAppDataHelper helper, int position, ViewItemState state){
        super();
        this.helper = helper;
        this.position = position;
        viewType = 5;

        this.state = state;
    }
}
