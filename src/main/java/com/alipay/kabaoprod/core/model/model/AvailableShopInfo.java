package com.alipay.kabaoprod.core.model.model;

import java.io.Serializable;

/**
 * A shop where a pass can be used: name, address, its phone numbers in one text, position and
 * distance.
 */
public class AvailableShopInfo implements Serializable {
    public String shopId;
    public String shopName;
    public String address;
    public String phone;
    public Double longitude;
    public Double latitude;
    public String distance;
}
