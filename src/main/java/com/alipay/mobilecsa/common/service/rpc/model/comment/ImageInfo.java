package com.alipay.mobilecsa.common.service.rpc.model.comment;

/** A photo of a comment: its url and extra data (the photo's tags, under "tagArrays"). */
public class ImageInfo {
    public java.util.Map<String, String> extend;
    public String url;
}
