package com.alipay.finscbff.wealth.signUrl;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * Binds sign to the named operation type string. The method takes a request message and returns a
 * response message.
 */
public interface WealthSignUrl {

    @OperationType("com.alipay.wealthbffweb.stock.signUrl.sign")
    @SignCheck
    @CheckLogin
    SignUrlResponsePB sign(SignUrlResquestPB resquestPB);
}
