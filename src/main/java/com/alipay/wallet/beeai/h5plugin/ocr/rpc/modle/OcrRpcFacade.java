/*
 * Declares the single remote call, which sends an OcrReqPB and returns a CommonRespPB; its
 * annotations name the operation type and mark it for login and signature checks.
 */
package com.alipay.wallet.beeai.h5plugin.ocr.rpc.modle;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface OcrRpcFacade {
    @CheckLogin
    @OperationType("alipay.mmtcapi.recoOCR")
    @SignCheck
    CommonRespPB recoOCR(OcrReqPB ocrReqPB);
}
