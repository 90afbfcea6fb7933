package com.alipay.mobileappconfig.biz.rpc.facade.app;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobileappconfig.core.model.v96.PBAppBaseInfoReq;
import com.alipay.mobileappconfig.core.model.v96.PBAppBaseInfoRes;
import com.alipay.mobileappconfig.core.model.v96.PBStageInfoReq;
import com.alipay.mobileappconfig.core.model.v96.PBStageInfoRes;

/** The app center's server: the apps' base info by app id, and the stages (their apps and views). */
public interface RpcServiceFacadeV96 {

    @OperationType("alipay.mappconfig.queryAppBaseInfo")
    PBAppBaseInfoRes queryAppBaseInfo(PBAppBaseInfoReq request);

    @OperationType("alipay.mappconfig.queryStageInfo")
    PBStageInfoRes queryStageInfo(PBStageInfoReq request);
}
