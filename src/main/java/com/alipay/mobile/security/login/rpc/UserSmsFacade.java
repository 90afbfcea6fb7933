package com.alipay.mobile.security.login.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.security.login.rpc.vo.SmsReqHpbPB;
import com.alipay.mobile.security.login.rpc.vo.SmsResHpbPB;

/**
 * Remote facade of the login's SMS check: sends a code to the user's phone ("send") or checks the
 * code the user typed ("verify"). The operation type is named after this facade's package and
 * method, as its callers give no other.
 */
public interface UserSmsFacade {
    @OperationType("alipay.mobile.security.login.sms")
    SmsResHpbPB sms(SmsReqHpbPB request);
}
