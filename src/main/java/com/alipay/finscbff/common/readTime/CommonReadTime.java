package com.alipay.finscbff.common.readTime;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/** The RPC facade that stores up to when the user has read a stock's information (its red dots). */
public interface CommonReadTime {

    @OperationType("com.alipay.finscbff.common.readTime.updateUserReadStatus")
    @SignCheck
    @CheckLogin
    ReadTimeResultPB updateUserReadStatus(ReadTimeRequestPB request);
}
