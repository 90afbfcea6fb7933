package com.alipay.mobilesecurity.biz.gw.service.device;

import com.alipay.mobilesecurity.core.model.device.pb.DeviceMessage.TerminalCheckRequestPB;
import com.alipay.mobilesecurity.core.model.device.pb.DeviceMessage.TerminalCheckResponsePB;

/**
 * The security gateway's device checks: whether this device (its apdid, tid, utdid, brand and
 * model) still may keep the user's login, asked when the device id changes.
 */
public interface DeviceSecurityFacade {

    /** The answer says whether the login is to be dropped (needDelLogin) and the prompt to show. */
    TerminalCheckResponsePB checkTerminalCopy(TerminalCheckRequestPB request);
}
