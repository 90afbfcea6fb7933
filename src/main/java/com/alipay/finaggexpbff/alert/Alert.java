package com.alipay.finaggexpbff.alert;

import com.alipay.mobile.framework.service.annotation.OperationType;

/**
 * The alert service's facade: the cards of a template (the wealth home's feed).
 */
public interface Alert {
    @OperationType("com.alipay.finaggexpbff.alert.index")
    ResponsePB index(RequestPB requestPB);
}
