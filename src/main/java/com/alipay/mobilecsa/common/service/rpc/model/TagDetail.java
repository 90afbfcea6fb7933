package com.alipay.mobilecsa.common.service.rpc.model;

/** A tag of a shop's or a comment's tag list: its text and how many comments gave it. */
public class TagDetail {
    public String tagId;
    public String content;
    public int count;
}
