package com.alipay.mobileapp.biz.rpc.mdap;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobileapp.biz.rpc.mdap.vo.pb.UnifyCustomMdapReqPb;

/** The log gateway of the login and register pages' behaviour records. */
public interface UnifyCustomMdapFacade {

    @OperationType("alipay.client.mobileUnifyRegister.pb")
    void mobileUnifyRegister(UnifyCustomMdapReqPb request);
}
