package com.alipay.android.phone.o2o.purchase.resultPage;

/** A button of the result page: its label and the url (contractInfo) a tap runs. */
public class ButtonInfo {
    public String buttonName;
    public String contractInfo;
}
