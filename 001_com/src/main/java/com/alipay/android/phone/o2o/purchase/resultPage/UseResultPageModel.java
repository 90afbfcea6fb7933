package com.alipay.android.phone.o2o.purchase.resultPage;

public class UseResultPageModel {
    public com.alipay.mobilecsa.common.service.rpc.model.CommentDetail comment;
    public String resultDesc;
    public String shopDesc;
    public com.alipay.kbcomment.common.service.rpc.response.DynamicResponse title;
}
