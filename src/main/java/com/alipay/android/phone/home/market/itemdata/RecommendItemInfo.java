/*
 * Recommendation entry with viewType 3. It starts in NORMAL state at the given position and holds
 * a RecommendInfo list, the type that RecommendHelp.getValidRecommend returns.
 */
package com.alipay.android.phone.home.market.itemdata;

import com.alipay.android.phone.home.market.constants.ViewItemState;
import com.alipay.android.phone.home.market.recommend.RecommendInfo;
import com.alipay.android.phone.home.market.util.MarketAppDataHelper;

import java.util.List;

/**
 * 推荐应用对应的 Item
 *
 */
public class RecommendItemInfo extends BaseItemInfo{

    public List<RecommendInfo> recommends;

    public RecommendItemInfo(MarketAppDataHelper helper, int position, List<RecommendInfo> recommends){
        super();
        this.helper = helper;
        this.position = position;
        viewType = 3;
        state = ViewItemState.NORMAL;
        this.recommends = recommends;
    }
}
