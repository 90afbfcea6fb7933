package com.alipay.transferprod.rpc.result;

/**
 * The payer's bill: its trade for the cashier, or what to do first (a confirmation, a verification
 * of the payer, a follow action).
 */
public class CreateMoneyBillRes extends RPCResponse {
    public String tradeNo;
    public String bizType;
    public String bizSubType;
    public String confirmCode;
    public String followAction;
    public String verifyId;
    public String securityId;

    @Override
    public String toString() {
        return "CreateMoneyBillRes{success=" + success + ", code=" + code + ", tradeNo=" + tradeNo + "}";
    }
}
