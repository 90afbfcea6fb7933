package com.alipay.android.phone.wallet.o2ointl.base.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * One filter menu of the search results (a menu group): its items, the item picked (mainselect)
 * and, for the label menu, how many labels are picked.
 */
public class O2oCategoryData implements Serializable {
    public String name;
    public String code;
    public String style;
    public List<O2oItemData> itemDatas;
    public int mainselect;
    public int selectedLabelCount;
}
