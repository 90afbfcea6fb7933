package com.alipay.ccrprod.biz.rpc.vo.response;

import com.alipay.ccrprod.biz.rpc.vo.BaseRespVO;
import java.io.Serializable;

/** The set remark. */
public class SetCreditCardMemoRespVO extends BaseRespVO implements Serializable {
}
