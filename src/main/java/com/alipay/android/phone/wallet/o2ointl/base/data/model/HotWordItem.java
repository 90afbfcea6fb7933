package com.alipay.android.phone.wallet.o2ointl.base.data.model;

import java.io.Serializable;

/** A hot search word: its name and colour, an icon, where it leads and whether it goes to history. */
public class HotWordItem implements Serializable {
    public String name;
    public String nameColor;
    public String iconUrl;
    public String jumpUrl;
    public boolean addToHistory;
}
