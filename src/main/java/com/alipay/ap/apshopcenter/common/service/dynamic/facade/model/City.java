/*
 * Plain data holder that pairs a city code with its name.
 */
package com.alipay.ap.apshopcenter.common.service.dynamic.facade.model;

public class City {
    public String cityCode;
    public String cityName;
}
