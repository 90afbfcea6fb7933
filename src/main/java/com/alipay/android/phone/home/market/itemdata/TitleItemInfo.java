package com.alipay.android.phone.home.market.itemdata;

import com.alipay.android.phone.home.market.constants.ViewItemState;
import com.alipay.android.phone.home.market.util.MarketAppDataHelper;

/**
 * 标题类型的 Item
 *
 */
public class TitleItemInfo extends BaseItemInfo {
    public String title;
    public String subtitle;
    public int segmentIndex;

    public TitleItemInfo(MarketAppDataHelper helper, int position, String title, String subtitle, int segmentIndex){
        super();
        this.helper = helper;
        this.position = position;
        // Titles start in NORMAL state; title, subtitle and segmentIndex are stored exactly as passed in.
        viewType = 0;
        state = ViewItemState.NORMAL;
        this.title = title;
        this.subtitle = subtitle;
        this.segmentIndex = segmentIndex;
    }
}
