package com.alipay.transferprod.rpc.req;

import java.io.Serializable;

/** Asks for the payee's code with an amount (and its reason) in the session. */
public class ConsultSetAmountReq implements Serializable {
    public String amount;
    public String desc;
    public String sessionId;

    @Override
    public String toString() {
        return "ConsultSetAmountReq{amount=" + amount + ", desc=" + desc + ", sessionId=" + sessionId + "}";
    }
}
