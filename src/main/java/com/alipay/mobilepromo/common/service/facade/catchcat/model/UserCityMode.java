package com.alipay.mobilepromo.common.service.facade.catchcat.model;

import com.alipay.mobilepromo.common.service.facade.common.util.ToString;

import java.io.Serializable;

/**
 * 用户城市Model
 *
 */
public class UserCityMode extends ToString implements Serializable {

    /** 用户省份 */
    public String province;

    /** 用户地区 */
    public String city;

    /** 用户省份编码 */
    public String provinceAdCode;

    /** 用户地区编码 */
    public String cityAdCode;
}
