package com.alipay.secuprod.biz.service.gw.asset.result.v2;

import java.io.Serializable;

/**
 * Whether the product asked about is on the user's watch list (status).
 */
public class ProdOptionalDataCheckResult implements Serializable {
    public boolean success;
    public String resultCode;
    public String resultDesc;
    public boolean status;
}
