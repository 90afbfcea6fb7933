package com.alipay.mobileprod.biz.peerpaycore.dto;

import com.alipay.mobileprod.core.model.BaseRespVO;

/** The payer check's answer: status 100 accepts the payer, else the memo says why not. */
public class CheckPeerPayerResp extends BaseRespVO {
}
