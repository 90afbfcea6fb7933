/*
 * Draw outcome that CatchCatLotteryResult returns in lotteryModel. The partner alias and logo
 * repeat CatchCatPartnerModel's fields, and detailList holds one CatchCatPrizeDetailModel per
 * coupon or red packet.
 */
package com.alipay.mobilepromo.common.service.facade.catchcat.model;

import com.alipay.mobilepromo.common.service.facade.common.util.ToString;

import java.io.Serializable;
import java.util.List;

/**
 * Public fields and no logic; its text form comes from the ToString base class.
 */
public class CatchCatLotteryModel extends ToString implements Serializable{

    /**
     * 合作方别名
     */
    public String partnerAlias;

    /**
     * 合作方商家logo url
     */
    public String logoUrl;

    /**
     * 需要跳转的CampId
     */
    public String campId;

    /**
     * 奖品名
     */
    public String prizeName;

    /**
     * 优惠券/红包信息
     */
    public List<CatchCatPrizeDetailModel> detailList;

    /**
     * 奖品Id
     */
    public String prizeId;

}
