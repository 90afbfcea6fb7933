package com.alipay.ccrprod.biz.rpc.vo.request;

import com.alipay.ccrprod.biz.rpc.vo.BaseReqVO;
import java.io.Serializable;

/** Asks for a page of the user's cards. */
public class GetCreditCardListReqVO extends BaseReqVO implements Serializable {
    public int pageNum;
    public int pageSize;
}
