package com.alipay.ccrprod.biz.rpc.vo.request;

import com.alipay.ccrprod.biz.rpc.vo.BaseReqVO;
import java.io.Serializable;

/** Deletes a card. */
public class DeleteCreditCardReqVO extends BaseReqVO implements Serializable {
    public String cardId;
}
