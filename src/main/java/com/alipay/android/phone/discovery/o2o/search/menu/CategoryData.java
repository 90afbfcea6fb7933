package com.alipay.android.phone.discovery.o2o.search.menu;

import java.util.List;

/**
 * One menu of the search filter bar (area, category, sort ...): its label and its items. Its
 * style says how the items are shown: empty a list of up to three levels, ICON a row of icons,
 * MULTI_SELECTED groups of tags picked several at a time.
 */
public class CategoryData {
    static final String STYLE_ICON = "ICON";

    /** The label on the bar: the picked item's name once one is picked. */
    public String name;
    public String code;
    public String style;
    public String spmClick;
    /** The label shows a red mark: its pick differs from where the page started. */
    public boolean reserveRedLabel;
    public List<ItemData> itemDatas;

    public int getSize() {
        return itemDatas == null ? 0 : itemDatas.size();
    }

    public ItemData get(int index) {
        return itemDatas.get(index);
    }

    public boolean isIconStyle() {
        return STYLE_ICON.equalsIgnoreCase(style);
    }

    public boolean isMultiStyle() {
        return ItemData.STYLE_MULTI.equalsIgnoreCase(style);
    }

    /** The index of the first-level item the menu shows picked, or -1. */
    public int getSubSelected() {
        int size = getSize();
        for (int i = 0; i < size; i++) {
            if (itemDatas.get(i).uiSelect) {
                return i;
            }
        }
        return -1;
    }

    /** The first-level item the menu shows picked, or null. */
    public ItemData getSelectItem() {
        int index = getSubSelected();
        return index < 0 ? null : itemDatas.get(index);
    }

    /** The deepest picked item the search runs with, or null when nothing is picked. */
    public ItemData getRecursiveSelected() {
        ItemData selected = null;
        List<ItemData> items = itemDatas;
        while (items != null) {
            ItemData next = null;
            for (ItemData item : items) {
                if (item.isSelect) {
                    next = item;
                    break;
                }
            }
            if (next == null) {
                break;
            }
            selected = next;
            items = next.subItemData;
        }
        return selected;
    }

    /** The open menu shows again the selection the search runs with. */
    public void resetSelected() {
        int size = getSize();
        for (int i = 0; i < size; i++) {
            itemDatas.get(i).resetSelected();
        }
    }

    /** Unpicks every item of the menu. */
    public void setUnSelected() {
        int size = getSize();
        for (int i = 0; i < size; i++) {
            itemDatas.get(i).setUnSelected();
        }
    }

    /** Picks item under the first-level parent, in place of whatever was picked. */
    public void setSubSelected(ItemData parent, ItemData item) {
        setUnSelected();
        if (parent != null) {
            parent.setSelectWrap(true);
        }
        if (item != null) {
            item.setSelectWrap(true);
        }
    }

    /** Picks a third-level item under its first- and second-level parents. */
    public void setSubSelected(ItemData parentL1, ItemData parentL2, ItemData item) {
        setSubSelected(parentL1, item);
        if (parentL2 != null) {
            parentL2.setSelectWrap(true);
        }
    }
}
