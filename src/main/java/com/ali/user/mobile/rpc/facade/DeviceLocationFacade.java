/*
 * RPC facade whose single method sends a protobuf device-location request to the gateway operation
 * named in @OperationType. That method also carries @SignCheck, and the reply is a protobuf
 * response object.
 */
package com.ali.user.mobile.rpc.facade;

import com.ali.user.mobile.rpc.vo.alideviceinfo.DeviceLocationReqPbPB;
import com.ali.user.mobile.rpc.vo.alideviceinfo.DeviceLocationResPbPB;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;

public interface DeviceLocationFacade {

    @OperationType("alipay.alideviceinfo.reportDeviceLocation.pb")
    @SignCheck
    public DeviceLocationResPbPB reportDeviceLocationPb(DeviceLocationReqPbPB reqPb);
}
