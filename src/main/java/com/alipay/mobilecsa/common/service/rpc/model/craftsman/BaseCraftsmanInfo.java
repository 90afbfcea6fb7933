package com.alipay.mobilecsa.common.service.rpc.model.craftsman;

public class BaseCraftsmanInfo {
    public String _controlLboId;
    public String _craftsmanId;
    public String _url;
    public String craftsmanGrade;
    public String craftsmanId;
    public String craftsmanImg;
    public String craftsmanName;
    public String pageUrl;
}
