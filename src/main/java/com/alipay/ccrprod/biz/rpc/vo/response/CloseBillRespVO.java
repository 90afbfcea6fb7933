package com.alipay.ccrprod.biz.rpc.vo.response;

import com.alipay.ccrprod.biz.rpc.vo.BaseRespVO;
import java.io.Serializable;

/** The closed bill. */
public class CloseBillRespVO extends BaseRespVO implements Serializable {
}
