package com.alipay.giftprod.biz.crowd.gw.result;

import com.alipay.giftprod.common.service.facade.result.CommonResult;

import java.io.Serializable;

/** Reply to sending a remark. */
public class RemarkResult extends CommonResult implements Serializable {
}
