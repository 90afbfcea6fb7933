package com.alipay.android.phone.wallet.o2ointl.base.data.model;

import java.io.Serializable;
import java.util.List;

/** An item of a filter menu, with its sub items and the sub item picked. */
public class O2oItemData implements Serializable {
    public String name;
    /** the name shown once picked */
    public String dName;
    public String code;
    public String count;
    public String style;
    public boolean isSelect;
    public List<O2oItemData> subItemData;
    public int subselect;
    public List<String> icons;
}
