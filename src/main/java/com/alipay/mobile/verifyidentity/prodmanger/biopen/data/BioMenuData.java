package com.alipay.mobile.verifyidentity.prodmanger.biopen.data;

import java.util.Map;

/** One row of the bio product list: a product (fingerprint, face ...) and whether it is on. */
public class BioMenuData {
    /** The product's name shown in its row. */
    public String title;
    public String module;
    public String productId;
    public String sceneId;
    public String productType;
    /** "open" or "close". */
    public String sliderStatus;
    public Map<String, String> extInfo;
}
