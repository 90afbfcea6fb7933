package com.alipay.kabaoprod.core.model.model;

import java.io.Serializable;
import java.util.List;

/**
 * A shop where a pass can be used: name, address, phones, position and distance.
 */
public class AvailableShopInfo implements Serializable {
    public String shopId;
    public String shopName;
    public String address;
    public List<String> phone;
    public Double longitude;
    public Double latitude;
    public String distance;
}
