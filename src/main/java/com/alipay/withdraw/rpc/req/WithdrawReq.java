package com.alipay.withdraw.rpc.req;

import java.io.Serializable;

/**
 * A withdrawal to the bank card: the amount, its fee, the points exchanged against the fee ("0"
 * for none), all as decimal text, and the security id of the verification that allows it.
 */
public class WithdrawReq implements Serializable {
    public String amount;
    public String feeAmount;
    public String exchangePoints;
    public String securityId;
}
