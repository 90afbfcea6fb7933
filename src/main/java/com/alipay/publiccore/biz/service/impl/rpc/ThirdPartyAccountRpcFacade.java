package com.alipay.publiccore.biz.service.impl.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.publiccore.client.req.ThirdAccountMemoNameReq;
import com.alipay.publiccore.client.result.ApplyThirdAccountRes;
import com.alipay.publiccore.common.service.facade.model.result.PublicResult;

/**
 * The server's calls on a public account's linked third accounts (resultCode 200: done). The
 * callers do not show the server's operation names: they are made from the methods.
 */
public interface ThirdPartyAccountRpcFacade {
    /**
     * Asks to link a third account of the public account; the answer's uri is the page where the
     * user links it.
     */
    @OperationType("alipay.publiccore.thirdAccount.applyThirdAccount")
    ApplyThirdAccountRes applyThirdAccount(String publicId);

    /** Unlinks the third account of the agreement. */
    @OperationType("alipay.publiccore.thirdAccount.removeThirdAccount")
    PublicResult removeThirdAccount(String agreementId);

    /** Sets the third account's remark name. */
    @OperationType("alipay.publiccore.thirdAccount.updateThirdAccount")
    PublicResult updateThirdAccount(ThirdAccountMemoNameReq req);
}
