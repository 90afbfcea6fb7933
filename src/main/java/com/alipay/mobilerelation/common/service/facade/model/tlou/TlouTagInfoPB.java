package com.alipay.mobilerelation.common.service.facade.model.tlou;

public class TlouTagInfoPB {
    public String tagId;
    public com.alipay.mobilerelation.common.service.facade.model.enums.tlou.TlouUserTagTypeEnumPB tagType;
    public String tagValue;
}
