package com.alipay.mobileprod.biz.transfer.dto;

import java.io.Serializable;

/** Drops a card from the cards money was sent to, by its index. */
public class DelHistoryCardReq implements Serializable {
    public String cardIndex;
}
