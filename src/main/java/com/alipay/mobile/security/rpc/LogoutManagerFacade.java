package com.alipay.mobile.security.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.security.rpc.model.LogoutConsultReqPB;
import com.alipay.mobile.security.rpc.model.LogoutConsultResPB;

/** The security gateway's logout advice: what the logout page recommends before a user leaves. */
public interface LogoutManagerFacade {

    @OperationType("alipay.mobilesecurity.logout.consult.pb")
    LogoutConsultResPB consult(LogoutConsultReqPB request);
}
