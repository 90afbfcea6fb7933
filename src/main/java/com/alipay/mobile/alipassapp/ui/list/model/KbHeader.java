package com.alipay.mobile.alipassapp.ui.list.model;

/**
 * A header row of the pass list; its list type ("PAST", "CURRENT", "PRESENTABLE" ...) decides how
 * HeaderDelegate draws it.
 */
public class KbHeader {
    private final String listType;

    public KbHeader(String listType) {
        this.listType = listType;
    }

    public String getListType() {
        return listType;
    }
}
