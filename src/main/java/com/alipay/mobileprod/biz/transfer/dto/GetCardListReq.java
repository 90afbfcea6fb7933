package com.alipay.mobileprod.biz.transfer.dto;

import java.io.Serializable;

/** Asks for the cards the user sent money to (for a product type), with a partner app's card if there is one. */
public class GetCardListReq implements Serializable {
    public String productBizType;
    public ClientCardInfo cardInfo;
}
