package com.alipay.mobileappcommon.biz.rpc.clientswitch;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobileappcommon.biz.rpc.clientswitch.model.pb.SwitchInfoReqPb;
import com.alipay.mobileappcommon.biz.rpc.clientswitch.model.pb.SwitchInfoRespPb;

/**
 * The client switches (RPC facade).
 */
public interface ClientSwitchRpcFacade {
    @OperationType("alipay.client.getSwitchesPbAfterLogin")
    SwitchInfoRespPb getSwitchesPbAfterLogin(SwitchInfoReqPb req);
}
