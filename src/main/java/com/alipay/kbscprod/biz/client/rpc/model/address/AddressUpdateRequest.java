package com.alipay.kbscprod.biz.client.rpc.model.address;

import java.util.Map;

/**
 * Fields for updating an address. It matches AddressAddRequest plus id, which selects the address
 * to change. Boxed fields left unset stay null.
 */
public class AddressUpdateRequest {
    /** id */
    public String   id;

    /** 收货人 */
    public String   userName;

    /** 手机号 */
    public String   mobile;

    /** 性别 */
    public Integer  sex;

    /** 地址标签 */
    public Integer  tag;

    /** 经度 */
    public Double   lng;

    /** 纬度 */
    public Double   lat;

    /** 地址 */
    public String   address;

    /** poiid */
    public String   poiId;

    /** 简单地址 */
    public String   simpleAddress;

    /** 省份 */
    public String   province;

    /** 省份Code */
    public String   provinceCode;

    /** 行政区 */
    public String   town;

    /** 城市 */
    public String   city;

    /** 城市code */
    public String   cityCode;

    /** 区县 */
    public String   district;

    /** 区县code */
    public String   districtCode;

    /** 门牌号 */
    public String   doorCard;

    /** 街道 */
    public String   street;

    /** ext */
    public Map<String, String> expandInfo;
}
