package com.lorrezo.android.mist.api;

public class Template {
    public com.alipay.kbcomment.common.service.rpc.response.DynamicResponse data;
    public String engineVersion;
    public String file;
    public String id;
    public String publishVersion;
    public String version;
}
