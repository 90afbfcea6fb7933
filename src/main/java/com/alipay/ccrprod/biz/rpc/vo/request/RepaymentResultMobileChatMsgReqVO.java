package com.alipay.ccrprod.biz.rpc.vo.request;

import com.alipay.ccrprod.biz.rpc.vo.BaseReqVO;
import java.io.Serializable;

/** Sends a friend a message about a repayment. */
public class RepaymentResultMobileChatMsgReqVO extends BaseReqVO implements Serializable {
    public String uid;
    public String billNo;
}
