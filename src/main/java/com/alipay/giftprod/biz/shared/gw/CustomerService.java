package com.alipay.giftprod.biz.shared.gw;

import com.alipay.giftprod.biz.shared.gw.model.CustomerReq;
import com.alipay.giftprod.common.service.facade.result.CommonResult;
import com.alipay.mobile.framework.service.annotation.OperationType;

/** The receiver's own account: raising it to a real-name account. */
public interface CustomerService {

    @OperationType("alipay.giftprod.biz.shared.upgradeRealName")
    CommonResult upgradeRealName(CustomerReq request);
}
