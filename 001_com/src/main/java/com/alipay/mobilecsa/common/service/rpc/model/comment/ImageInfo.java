package com.alipay.mobilecsa.common.service.rpc.model.comment;

public class ImageInfo {
    public String extend;
    public String url;
}
