package com.alipay.android.phone.discovery.o2o.search.menu;

import java.util.List;

/**
 * One item of a search filter menu, with the items under it. isSelect is the selection the search
 * runs with; uiSelect is what the open menu shows, which may differ until a pick is made.
 */
public class ItemData {
    static final String STYLE_MULTI = "MULTI_SELECTED";

    public String name;
    /** The name shown once the item is picked; name when empty. */
    public String dName;
    public String code;
    public String count;
    public String style;
    public String spmClick;
    public String defaultImgUrl;
    public String selectedImgUrl;
    public List<String> icons;
    public boolean isSelect;
    public boolean uiSelect;
    /** The menu shows all of this item's third-level items, not the first few and "more". */
    public boolean showAllLevel3;
    public List<ItemData> subItemData;

    /** Sets both the search's and the menu's selection. */
    public void setSelectWrap(boolean select) {
        isSelect = select;
        uiSelect = select;
    }

    public int getSubSize() {
        return subItemData == null ? 0 : subItemData.size();
    }

    public ItemData get(int index) {
        return subItemData.get(index);
    }

    /** The index of the sub item the menu shows picked, or -1. */
    public int getSubSelected() {
        int size = getSubSize();
        for (int i = 0; i < size; i++) {
            if (subItemData.get(i).uiSelect) {
                return i;
            }
        }
        return -1;
    }

    public boolean isSubSelected() {
        return getSubSelected() >= 0;
    }

    /** Its items can be picked several at a time. */
    public boolean isMultiStyle() {
        return STYLE_MULTI.equalsIgnoreCase(style);
    }

    /** Unpicks the item and everything under it. */
    public void setUnSelected() {
        setSelectWrap(false);
        int size = getSubSize();
        for (int i = 0; i < size; i++) {
            subItemData.get(i).setUnSelected();
        }
    }

    /** The menu shows again the selection the search runs with, here and below. */
    void resetSelected() {
        uiSelect = isSelect;
        int size = getSubSize();
        for (int i = 0; i < size; i++) {
            subItemData.get(i).resetSelected();
        }
    }
}
