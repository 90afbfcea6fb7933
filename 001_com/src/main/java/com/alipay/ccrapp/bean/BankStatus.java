package com.alipay.ccrapp.bean;

import java.io.Serializable;

/** The bank picked for a new card, handed back from the bank list: its mark, name, logo, bulletin and what it lacks. */
public class BankStatus implements Serializable {
    public String bankMark;
    public String bankName;
    public String logoUrl;
    public String bulletin;
    /** Repayment to the bank is not open. */
    public boolean notOpen;
    /** The bank offers no bill query. */
    public boolean noQuery;
}
