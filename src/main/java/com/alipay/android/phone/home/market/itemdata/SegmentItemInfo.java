/*
 * Segment entry with viewType 2. It holds an AppTypeSegment list and starts in NORMAL state at the
 * caller's position, with the helper reference set from the argument.
 */
package com.alipay.android.phone.home.market.itemdata;

import com.alipay.android.phone.home.market.constants.ViewItemState;
import com.alipay.android.phone.home.market.util.AppTypeSegment;
import com.alipay.android.phone.home.market.util.MarketAppDataHelper;

import java.util.List;

/**
 * 段落的item类型
 *
 */
public class SegmentItemInfo extends BaseItemInfo {

    public List<AppTypeSegment> segments;
    public SegmentItemInfo(MarketAppDataHelper helper, int position, List<AppTypeSegment> segments){
        super();
        this.helper = helper;
        this.position = position;
        viewType = 2;
        state = ViewItemState.NORMAL;
        this.segments = segments;
    }
}
