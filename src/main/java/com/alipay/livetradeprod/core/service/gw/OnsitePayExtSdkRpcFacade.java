package com.alipay.livetradeprod.core.service.gw;

import com.alipay.livetradeprod.core.model.rpc.pb.ExtSdkOrderQueryReq;
import com.alipay.livetradeprod.core.model.rpc.pb.ExtSdkOrderQueryRes;
import com.alipay.mobile.framework.service.annotation.OperationType;

/** The on-site pay server's calls for outside pay SDKs (the state of a code's order). */
public interface OnsitePayExtSdkRpcFacade {

    @OperationType("alipay.livetradeprod.extsdk.queryOrderStatusPB")
    ExtSdkOrderQueryRes queryOrderStatusPB(ExtSdkOrderQueryReq req);
}
