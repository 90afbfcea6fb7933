package com.alipay.mobilecsa.common.service.rpc.model.voucher;

public class CommentTagInfo {
    public String content;
    public int count;
    public int emotion;
    public String tagId;
    public String type;
}
