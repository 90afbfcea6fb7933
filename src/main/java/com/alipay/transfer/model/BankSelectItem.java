package com.alipay.transfer.model;

/** A bank in the bank picker: its name, short name (the bank's mark) and whether it is a popular bank. */
public class BankSelectItem {
    public String bankName;
    public String shortName;
    /** "true" for a popular bank, shown in the hot section. */
    public String hotFlag;
    /** The bank's place in server order. */
    public int index;

    public boolean isHot() {
        return "true".equals(hotFlag);
    }
}
