package com.alipay.mobilesecurity.biz.gw.service.multilogin;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilesecurity.common.service.model.MobileSecurityResultPB;
import com.alipay.mobilesecurity.core.model.multilogin.MultiLoginUpdatePbReqPB;

/** The security gateway's one-key (multi-device) login settings. */
public interface MultiLoginManagerFacade {

    /** Opens or closes one-key login for this device. */
    @OperationType("alipay.mobilesecurity.multilogin.updateMultiLogin.pb")
    MobileSecurityResultPB updateMultiLogin(MultiLoginUpdatePbReqPB request);
}
