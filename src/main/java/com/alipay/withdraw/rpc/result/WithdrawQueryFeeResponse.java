package com.alipay.withdraw.rpc.result;

import java.io.Serializable;

/** The server's fee for a withdraw: the fee and amount to send, and whether to ask the user first. */
public class WithdrawQueryFeeResponse implements Serializable {
    public boolean success;
    public boolean needNotice;
    public String feeAmount;
    public String withdrawAmount;
    public String availableAmount;
    public String feeTitle;
    public String feeNotice;
}
