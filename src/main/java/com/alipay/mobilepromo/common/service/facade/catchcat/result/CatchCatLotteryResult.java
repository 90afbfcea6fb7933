/*
 * Extends CommonResult with the lottery outcome, so the draw details come back together with the
 * common result fields.
 */
package com.alipay.mobilepromo.common.service.facade.catchcat.result;

import com.alipay.mobilepromo.common.service.facade.catchcat.model.CatchCatLotteryModel;
import com.alipay.mobilepromo.common.service.facade.coupon.result.CommonResult;

import java.io.Serializable;

public class CatchCatLotteryResult extends CommonResult implements Serializable{

    /** 抽奖结果Model */
    public CatchCatLotteryModel lotteryModel;

}
