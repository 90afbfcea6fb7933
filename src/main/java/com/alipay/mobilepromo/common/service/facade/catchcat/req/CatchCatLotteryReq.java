package com.alipay.mobilepromo.common.service.facade.catchcat.req;

import com.alipay.mobilepromo.common.service.facade.catchcat.model.UserCityMode;
import com.alipay.mobilepromo.common.service.facade.common.util.ToString;

import java.io.Serializable;

/**
 * 抓猫猫抽奖请求
 *
 */
public class CatchCatLotteryReq extends ToString implements Serializable {

    /** 活动唯一标识 */
    public String      uuid;

    /** 用户城市信息 */
    public UserCityMode userCity;
}
