package com.alipay.mobile.antui.model;

/** A tab of a segment: its id and name. */
public class ItemCategory {
    public String categoryId;
    public String categoryname;
}
