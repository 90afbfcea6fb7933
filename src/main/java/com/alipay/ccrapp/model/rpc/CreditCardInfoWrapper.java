/*
 * Pairs a CreditCardInfo with a red-dot flag that stays false until setShowRedDot is called.
 */
package com.alipay.ccrapp.model.rpc;

import com.alipay.ccrprod.biz.shared.vo.CreditCardInfo;

public class CreditCardInfoWrapper {

    /**
     * Public and not final, so callers can replace the wrapped card after construction.
     */
    public CreditCardInfo creditCardInfo;
    private boolean       isShowRedDot;

    public CreditCardInfoWrapper(CreditCardInfo creditCardInfo) {
        this.creditCardInfo = creditCardInfo;
    }

    public boolean isShowRedDot() {
        return isShowRedDot;
    }

    public void setShowRedDot(boolean isShowRedDot) {
        this.isShowRedDot = isShowRedDot;
    }

}
