package com.alipay.mobilepromo.common.service.facade.catchcat.result;

import com.alipay.mobilepromo.common.service.facade.catchcat.model.CatchCatConfigListModel;
import com.alipay.mobilepromo.common.service.facade.catchcat.model.UserCityMode;
import com.alipay.mobilepromo.common.service.facade.coupon.result.CommonResult;

import java.io.Serializable;

/**
 * 抓猫猫游戏配置返回Result
 *
 */
public class CatchCatGetConfigResult extends CommonResult implements Serializable {

    /** 游戏配置 */
    public CatchCatConfigListModel catConfig;

    /** 用户城市信息 */
    public UserCityMode            userCity;
}
