package com.alipay.transferprod.rpc.result;

import com.alipay.mobileprod.core.model.BaseRespVO;

import java.util.List;

/** The receipt that was sent: the server's note and the cards (as share data) to share in chat. */
public class ToAccountReceiptRes extends BaseRespVO {
    public List<String> cardList;
}
