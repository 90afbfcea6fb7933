package com.alipay.mobileprod.biz.transfer.dto;

import java.io.Serializable;

/** Asks for the banks that a product (e.g. TO_CARD) can send money to. */
public class GetBankListReq implements Serializable {
    private String productName;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
