package com.alipay.kbsearch.common.service.facade.request;

public class ShadingWordHotWordRequest {
    public String bgCategoryId;
    public String cityCode;
    public java.util.Map<String,String> ext;
    public String ftCategoryId;
    public String latitude;
    public String longitude;
    public int startIndex;
}
