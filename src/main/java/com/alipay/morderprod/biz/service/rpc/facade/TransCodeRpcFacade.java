package com.alipay.morderprod.biz.service.rpc.facade;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.alipay.morderprod.biz.service.rpc.model.AssetApplyRequestVO;
import com.alipay.morderprod.biz.service.rpc.model.AssetApplyResultVO;

/**
 * 从app申请的申请资产转移码服务
 */
public interface TransCodeRpcFacade {

    /**
     * 申请资产转移码-仅申请接口
     */
    @OperationType("business.contract.transcode.app.img.applyByApp")
    @SignCheck
    @CheckLogin
    AssetApplyResultVO applyTransferCodeOnlyByApp(AssetApplyRequestVO applyRequestVO);

}
