package com.alipay.distinguishprod.common.service.gw.api.identify;

import com.alipay.distinguishprod.common.service.gw.request.identify.IdentifyPkgReqPB;
import com.alipay.distinguishprod.common.service.gw.result.identify.IdentifyPkgResultPB;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * 扫物相关
 */
public interface IdentifyManager {
	
	/**
	 * package -> resource
	 * @param identifyPkgReq
	 */
    @OperationType("alipay.distinguishprod.identify.queryPkg")
    @SignCheck
    @CheckLogin
    public IdentifyPkgResultPB queryPkg(IdentifyPkgReqPB identifyPkgReq);
}
