package com.alipay.mobile.alipassapp.ui.list.model;

/**
 * A category row of the pass list: its type (1 expired, 2 nearby, 3 other) and its name.
 */
public class KbCategory {
    private final int categoryType;
    private final String categoryName;

    public KbCategory(int categoryType, String categoryName) {
        this.categoryType = categoryType;
        this.categoryName = categoryName;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
