/*
 * Parameter error exception whose indicator is always the client error indicator built from
 * PARAMS_ILLEGAL, so callers pass no arguments.
 */
package com.alipay.android.phone.offlinepay.exception;

import com.alipay.android.phone.offlinepay.enums.OfflinepayErrorCodeEnum;
import com.alipay.android.phone.offlinepay.rpc.res.ErrorIndicator;

/**
 * <p>
 *   参数异常
 * </p>
 *
 */
public class IllegalParamException extends OfflinePayException {

    /**
     * Constructor method
     */
    public IllegalParamException() {
        super(ErrorIndicator.buildClientErrorIndicator(OfflinepayErrorCodeEnum.PARAMS_ILLEGAL));
    }

}
