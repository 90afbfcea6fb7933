package com.alipay.mobilecsa.common.service.rpc.model.voucher;

public class CommentTagInfo {
    public com.alipay.kbcomment.common.service.rpc.response.DynamicResponse content;
    public int count;
    public String emotion;
    public String tagId;
    public Class type;
}
