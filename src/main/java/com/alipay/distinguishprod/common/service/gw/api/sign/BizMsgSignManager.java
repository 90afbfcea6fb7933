package com.alipay.distinguishprod.common.service.gw.api.sign;

import com.alipay.distinguishprod.common.service.gw.request.sign.SignReqPB;
import com.alipay.distinguishprod.common.service.gw.result.sign.SignResultPB;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * The AR gateway's signing of a business message (an AR video's cloud id before it is shared):
 * the server signs bizMsg and answers the signed message in signBizMsg. The tree does not name
 * its operation type; it is written after the AR gateway's others.
 */
public interface BizMsgSignManager {

    @OperationType("alipay.distinguishprod.bizmsg.sign")
    @SignCheck
    @CheckLogin
    SignResultPB sign(SignReqPB req);
}
