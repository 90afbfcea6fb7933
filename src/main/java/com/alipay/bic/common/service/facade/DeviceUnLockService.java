package com.alipay.bic.common.service.facade;

import com.alipay.bic.common.service.facade.rpc.model.DeviceUnlockRegRequest;
import com.alipay.bic.common.service.facade.rpc.model.DeviceUnlockRequest;
import com.alipay.bic.common.service.facade.rpc.model.RpcResult;
import com.alipay.mobile.framework.service.annotation.OperationType;

/** The server's fingerprint unlock calls: the register and authenticate commands, and the registration. */
public interface DeviceUnLockService {

    @OperationType("alipay.bic.deviceunlock.getRegCommand")
    RpcResult getRegCommand(DeviceUnlockRequest request);

    @OperationType("alipay.bic.deviceunlock.getAuthCommand")
    RpcResult getAuthCommand(DeviceUnlockRequest request);

    @OperationType("alipay.bic.deviceunlock.register")
    RpcResult register(DeviceUnlockRegRequest request);
}
