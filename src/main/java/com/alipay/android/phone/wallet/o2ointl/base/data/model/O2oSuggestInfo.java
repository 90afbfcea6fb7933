package com.alipay.android.phone.wallet.o2ointl.base.data.model;

import java.io.Serializable;

/** One search suggestion (or history entry): the word, where it leads and how it shows. */
public class O2oSuggestInfo implements Serializable {
    public String suggestId;
    public String word;
    public String target;
    public String desc;
    public String icon;
    public String subTitle;
}
