package com.alipay.mobilecsa.common.service.rpc.model;

public class CityInfo {
    public String businessAreaId;
    public boolean chineseMainLand;
    public String cityCode;
    public String cityId;
    public String cityName;
}
