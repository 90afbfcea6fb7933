package com.alipay.mobileprod.biz.transfer.model;

import java.io.Serializable;

/** The fee of a transfer to a card: its rules and notes, the dialog shown on first entry, and whether the client skips its own fee display. */
public class FeeVO implements Serializable {
    public boolean skipClient;
    public String chargeMemo;
    public String exchangeRule;
    public String noticeUrl;
    public DialogVO firstEnterDialog;
    /** The fee rules the client applies itself (amounts in yuan, rates as decimals). */
    public String feeRate;
    public String minFee;
    /** The amount that may still be transferred free of fee. */
    public String availableAmount;
    public String pointBalance;
    public String pointRate;
}
