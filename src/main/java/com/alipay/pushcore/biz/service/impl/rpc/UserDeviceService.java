/*
 * Declares three RPCs, each bound to its own OperationType and each carrying SignCheck. Each takes
 * a typed protobuf request message and returns a PushRpcResp whose resultStatus carries the
 * outcome.
 */
package com.alipay.pushcore.biz.service.impl.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.pushcore.biz.service.impl.rpc.model.AppRegisterInfoReq;
import com.alipay.pushcore.biz.service.impl.rpc.model.BindUserReq;
import com.alipay.pushcore.biz.service.impl.rpc.model.PushRegIdReq;
import com.alipay.pushcore.biz.service.impl.rpc.model.PushRpcResp;

/**
 * 设备注册、用户绑定及推送 regId 注册到服务端
 * @see PushRegIdReq
 * @see PushRpcResp
 */
public interface UserDeviceService {

    /**
     * Takes an AppRegisterInfoReq, which holds the app's identity and the device's details.
     */
    @OperationType("alipay.pushcore.device.iosreg") 
    @SignCheck
    public PushRpcResp appRegister(AppRegisterInfoReq request);
    
    /**
     * Takes a BindUserReq, which adds a userId and an isPush flag to device fields much like those
     * used for registration.
     */
    @OperationType("alipay.pushcore.device.iosbind") 
    @SignCheck
    public PushRpcResp bindUser(BindUserReq request);
    
    /**
     * Unlike DeviceBindService.registMiPushRegId, this call takes a typed PushRegIdReq, answers
     * with a PushRpcResp and uses a different operation type.
     */
    @OperationType("alipay.pushcore.device.mireg") 
    @SignCheck
    public PushRpcResp registMiPushRegId(PushRegIdReq request);
    
}
