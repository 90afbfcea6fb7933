/*
 * Returns a list of nearby shop entries with a recommendation id and the chosen city, on top of
 * the fields inherited from CommonPageResult.
 */
package com.alipay.mobilepromo.common.service.facade.offlinetaobao.result;

import com.alipay.mobilepromo.common.service.facade.coupon.result.CommonPageResult;
import com.alipay.mobilepromo.common.service.facade.offlinetaobao.model.NearShopInfo;

import java.io.Serializable;
import java.util.List;

public class NearShopRecommendResult extends CommonPageResult implements Serializable {
    /**
     * 附近参加活动商家
     */
    public List<NearShopInfo> nearShopList;
    /**
     * 推荐结果ID
     */
    public String recommendId;
    /**
     * 城市
     */
    public String chosenCity;
}
