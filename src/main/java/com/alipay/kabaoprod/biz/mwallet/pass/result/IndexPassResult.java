/*
 * Result of the pass index query. It adds one cover summary each for coupons, membership cards and
 * trips to the common result, plus a new-coupon flag.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.result;

import com.alipay.kabaoprod.biz.shared.result.KabaoCommonResult;
import com.alipay.kabaoprod.core.model.model.IndexPassDetail;

import java.io.Serializable;
import java.util.Map;

/**
 * @ClassName: IndexPassResult
 * @Description : NewPassListService.java
 */
public class IndexPassResult extends KabaoCommonResult implements Serializable {
    /**
     * 优惠券卡封面信息
     */
    public IndexPassDetail couponDetail;
    /**
     * 有新的优惠券标
     */
    public boolean isMark;
    /**
     * 会员卡卡封面信息
     */
    public IndexPassDetail cardDetail;
    /**
     * 行程卡卡封面信息
     */
    public IndexPassDetail travelDetail;

    /**
     * Keyed collection of the same IndexPassDetail cover type, kept alongside the three fixed
     * fields; the code that fills it chooses the key values.
     */
    public Map<String, IndexPassDetail> details;

}
