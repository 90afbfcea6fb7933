package com.alipay.mobilecsa.common.service.rpc.model.city;

public class PBCityInfoPB {
    public String businessAreaId;
    public boolean chineseMainLand;
    public String cityId;
    public String cityName;
    public String cityType;
    public String pinYin;
}
