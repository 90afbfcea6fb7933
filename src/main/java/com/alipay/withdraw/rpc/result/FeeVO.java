package com.alipay.withdraw.rpc.result;

import java.io.Serializable;

/** The fee rules of a withdraw; amounts are yuan text, feeRate and remainPoints numeric text. */
public class FeeVO implements Serializable {
    public boolean enableFee;
    public boolean skipClient;
    public boolean immunity;
    public String availableAmount;
    public String minChargeAmount;
    public String feeRate;
    public String remainPoints;
    public String maxWithdrawAmount;
    public String maxWithdrawAmountPoint;
    public FirstEnterDialog firstEnterDialog;

    /** The dialog shown on the first visit; each button opens its url. */
    public static class FirstEnterDialog implements Serializable {
        public String btnLeftUrl;
        public String btnRightUrl;
    }
}
