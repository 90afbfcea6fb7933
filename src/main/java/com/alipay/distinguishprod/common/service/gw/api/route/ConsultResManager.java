/*
 * Declares two operations, consult and consultVersion, that both take a ConsultResReqPB and return
 * a ConsultResResultPB.
 */
package com.alipay.distinguishprod.common.service.gw.api.route;

import com.alipay.distinguishprod.common.service.gw.request.route.ConsultResReqPB;
import com.alipay.distinguishprod.common.service.gw.result.route.ConsultResResultPB;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface ConsultResManager {

    /**
     * The two methods share their types and the SignCheck and CheckLogin annotations. They differ
     * only in name and in the OperationType string.
     */
    @OperationType("alipay.distinguishprod.route.consult")
    @SignCheck
    @CheckLogin
    public ConsultResResultPB consult(ConsultResReqPB consultResReqPB);

    @OperationType("alipay.distinguishprod.route.consultVersion")
    @SignCheck
    @CheckLogin
    public ConsultResResultPB consultVersion(ConsultResReqPB consultResReqPB);

}
