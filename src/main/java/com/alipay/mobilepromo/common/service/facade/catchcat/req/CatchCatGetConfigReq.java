package com.alipay.mobilepromo.common.service.facade.catchcat.req;

import com.alipay.mobilepromo.common.service.facade.common.util.ToString;

import java.io.Serializable;

/**
 * 抓猫猫游戏配置请求
 *
 */
public class CatchCatGetConfigReq extends ToString implements Serializable {

    /** 应用类型 */
    public String bizType;

    /** 是否需要用户的城市信息 */
    public boolean needUserCity;

}
