package com.alipay.mobilerelation.biz.shared.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilerelation.biz.shared.req.SetSignatureReq;
import com.alipay.mobilerelation.biz.shared.req.SetSocialMetaInfoReq;
import com.alipay.mobilerelation.biz.shared.resp.SingleValueResult;
import com.alipay.mobilerelation.common.service.facade.result.BaseResult;

public interface AlipaySocilaInfoService {
    @OperationType("alipay.mobilerelation.getSignature")
    SingleValueResult getSignature();
    @OperationType("alipay.mobilerelation.setSignature")
    BaseResult setSignature(SetSignatureReq setSignatureReq);
    @OperationType("alipay.mobilerelation.setSocialSwitchInfo")
    BaseResult setSocialSwitchInfo(SetSocialMetaInfoReq setSocialMetaInfoReq);
}
