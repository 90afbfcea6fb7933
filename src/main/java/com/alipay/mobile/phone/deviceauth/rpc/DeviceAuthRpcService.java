package com.alipay.mobile.phone.deviceauth.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.phone.deviceauth.model.DeviceBusinessReportReqPB;
import com.alipay.mobile.phone.deviceauth.model.DeviceBusinessReportResPB;
import com.alipay.mobile.phone.deviceauth.model.DeviceBusinessReqPB;
import com.alipay.mobile.phone.deviceauth.model.DeviceBusinessResPB;

/**
 * The device-auth server: one call per step of the flow, and the SDK's log report.
 */
public interface DeviceAuthRpcService {
    @OperationType("alipay.mobile.deviceauth.handle.pb")
    @SignCheck
    DeviceBusinessResPB handle(DeviceBusinessReqPB request);

    @OperationType("alipay.mobile.deviceauth.report.pb")
    @SignCheck
    DeviceBusinessReportResPB report(DeviceBusinessReportReqPB request);
}
