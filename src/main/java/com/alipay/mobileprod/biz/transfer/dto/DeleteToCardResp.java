package com.alipay.mobileprod.biz.transfer.dto;

import com.alipay.mobileprod.core.model.BaseRespVO;

/** The answer to closing an unpaid transfer. */
public class DeleteToCardResp extends BaseRespVO {
}
