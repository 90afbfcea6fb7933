package com.alipay.mobileprod.biz.peerpaycore.dto;

import com.alipay.mobileprod.core.model.BaseRespVO;

/** The request's answer; riskId names the SMS check that status 19010 asks for. */
public class ApplyPeerPayResp extends BaseRespVO {
    public String riskId;
}
