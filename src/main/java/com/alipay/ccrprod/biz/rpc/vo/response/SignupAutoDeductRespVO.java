package com.alipay.ccrprod.biz.rpc.vo.response;

import com.alipay.ccrprod.biz.rpc.vo.BaseRespVO;
import java.io.Serializable;

/** The signed automatic repayment, by its serial number. */
public class SignupAutoDeductRespVO extends BaseRespVO implements Serializable {
    public String bizId;
}
