/*
 * Declares the remote call that turns a stock code request into a shareholder result, bound by
 * annotation to an operation type that needs a signature check and login.
 */
package com.alipay.finscbff.instrument.hkshareholder;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface InstrumentHkshareholder {

    /**
     * HK股东信息查询服务
     */
    @OperationType("alipay.secuprod.information.hk.queryShareholderV50")
    @SignCheck
    @CheckLogin
    HkShareholderQueryResultPB queryShareholderV50(HkShareholderQueryRequestPB request);

}
