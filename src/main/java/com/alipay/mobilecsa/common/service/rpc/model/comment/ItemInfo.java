package com.alipay.mobilecsa.common.service.rpc.model.comment;

/** A goods item a comment is about. */
public class ItemInfo {
    public String itemId;
    public String itemName;
}
