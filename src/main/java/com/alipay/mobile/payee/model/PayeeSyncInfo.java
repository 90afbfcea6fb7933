package com.alipay.mobile.payee.model;

import com.alipay.mobile.payee.app.Keep;

import java.io.Serializable;

/**
 * One payer's state as the "COLLECT-R" sync messages tell it (the "pl" of a message, as JSON):
 * state "0" the payer is paying, "1" paid, "2" otherwise ended.
 */
public class PayeeSyncInfo implements Keep, Serializable {
    public String payerSessionId;
    public String payerName;
    public String payerHeadUrl;
    public String amount;
    public String state;

    @Override
    public String toString() {
        return "PayeeSyncInfo{payerSessionId=" + payerSessionId + ", state=" + state + ", amount=" + amount + '}';
    }
}
