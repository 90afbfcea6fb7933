package com.alipay.kbcontent.prod.common.service.facade.result.content;

public class ContentListQueryResp {
    public java.util.Map<String, Object> data;
    public String resultCode;
    public String resultDesc;
    public String resultView;
    public boolean success;
    public String templateType;
}
