/*
 * RPC facade for two registration gateway operations; each method's @OperationType string names
 * the remote processor it calls.
 */
package com.ali.user.mobile.rpc.facade;

import com.ali.user.mobile.rpc.vo.mobilegw.GwCommonReq;
import com.ali.user.mobile.rpc.vo.mobilegw.GwCommonRes;
import com.ali.user.mobile.rpc.vo.mobilegw.register.RegMixRes;
import com.ali.user.mobile.rpc.vo.mobilegw.register.SupplementReq;
import com.alipay.mobile.framework.service.annotation.OperationType;

public interface MobileRegFacade {
    /**
     * Takes a generic GwCommonReq and answers with a RegMixRes.
     */
    @OperationType("ali.user.gw.register.countryCodeProcesser")
    RegMixRes getCountyCode(GwCommonReq githubGwRequest);

    @OperationType("ali.user.gw.register.completeProcesserV2")
    GwCommonRes supplementV2(SupplementReq req);
}
