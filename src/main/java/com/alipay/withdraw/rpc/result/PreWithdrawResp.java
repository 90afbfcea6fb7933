package com.alipay.withdraw.rpc.result;

import java.io.Serializable;

/** What the withdraw page shows before a withdraw: the balance (yuan text), the card and the fee rules. */
public class PreWithdrawResp implements Serializable {
    public boolean success;
    public String resultView;
    public String availableAmount;
    public String cardInfo;
    public FeeVO feeVO;
}
