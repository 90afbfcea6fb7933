package com.alipay.ccrprod.biz.rpc.vo.request;

import com.alipay.ccrprod.biz.rpc.vo.BaseReqVO;
import java.io.Serializable;

/** Sets the remark of a card. */
public class SetCreditCardMemoReqVO extends BaseReqVO implements Serializable {
    public String cardId;
    public String cardRemark;
}
