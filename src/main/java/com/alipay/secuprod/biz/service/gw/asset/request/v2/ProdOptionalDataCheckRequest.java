package com.alipay.secuprod.biz.service.gw.asset.request.v2;

import java.io.Serializable;

/**
 * Asks whether the user's watch list (optional list) holds a product: the product's id and its
 * data type.
 */
public class ProdOptionalDataCheckRequest implements Serializable {
    public String dataId;
    public Integer dataType;
}
