package com.alipay.ccrprod.biz.rpc.vo.response;

import com.alipay.ccrprod.biz.rpc.vo.BaseRespVO;
import java.io.Serializable;

/** Where the sent message opens. */
public class RepaymentResultMobileChatMsgRespVO extends BaseRespVO implements Serializable {
    public String link;
}
