package com.alipay.mobilerelation.common.service.facade.model.tlou;

public class TlouTagInfoPB {
    public String tagId;
    public String tagType;
    public String tagValue;
}
