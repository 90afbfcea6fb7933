package com.alipay.mobilewealth.biz.service.gw.api.mfund.pb2;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.FundAutoTransferInSetQueryReqPB;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundAutoTransferInSetQueryResultPB;

/**
 * The balance's automatic transfer into the money fund.
 */
public interface FundAutoTransInManager {
    /** The setting, its agreements and the texts of its page. */
    @CheckLogin
    @OperationType("alipay.mobilewealth.mfund.autoTransIn.querySet")
    FundAutoTransferInSetQueryResultPB queryAutoTransferInSet(FundAutoTransferInSetQueryReqPB req);
}
