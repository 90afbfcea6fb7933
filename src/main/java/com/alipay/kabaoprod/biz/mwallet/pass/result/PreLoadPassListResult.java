package com.alipay.kabaoprod.biz.mwallet.pass.result;

import com.alipay.kabaoprod.biz.shared.result.KabaoCommonResult;
import com.alipay.kabaoprod.core.model.model.PassTimelineInfo;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: PreLoadPassListResult
 * @Description : 卡券、会员卡、待取行程预加载参数
 */
public class PreLoadPassListResult extends KabaoCommonResult implements Serializable {

    /**
     * 优惠券到期卡更新标志
     */
    public String couponUpdateFlag;

    /**
     * 优惠券到期卡提示信息
     */
    public List<PassTimelineInfo> couponList;

    /**
     * 机票到期卡更新标志
     */
    public String travelUpdateFlag;

    /**
     * 机票到期卡提示信息
     */
    public List<PassTimelineInfo> travelList;

    /**
     * 预加载时间
     */
    public Long passListPreLoaderInterval;
}
