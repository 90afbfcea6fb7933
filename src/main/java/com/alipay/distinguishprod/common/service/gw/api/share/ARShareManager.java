package com.alipay.distinguishprod.common.service.gw.api.share;

import com.alipay.distinguishprod.common.service.gw.request.share.ARShareResReqPB;
import com.alipay.distinguishprod.common.service.gw.result.share.ARShareResResultPB;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * AR分享相关
 */
public interface ARShareManager {
	
	/**
	 * share
	 * @param req
	 */
    @OperationType("alipay.distinguishprod.ar.share")
    @SignCheck
    @CheckLogin
    public ARShareResResultPB ARShare(ARShareResReqPB req);
}
