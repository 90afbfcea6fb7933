package com.alipay.publiccore.biz.service.impl.rpc;

import com.alipay.publiccore.client.req.ThirdAccountMemoNameReq;
import com.alipay.publiccore.client.result.ApplyThirdAccountRes;
import com.alipay.publiccore.common.service.facade.model.result.PublicResult;

/** The server's calls on a public account's linked third accounts (resultCode 200: done). */
public interface ThirdPartyAccountRpcFacade {
    /**
     * Asks to link a third account of the public account; the answer's uri is the page where the
     * user links it.
     */
    ApplyThirdAccountRes applyThirdAccount(String publicId);

    /** Unlinks the third account of the agreement. */
    PublicResult removeThirdAccount(String agreementId);

    /** Sets the third account's remark name. */
    PublicResult updateThirdAccount(ThirdAccountMemoNameReq req);
}
