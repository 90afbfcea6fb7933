package com.alipay.mobilerelation.common.service.facade.model.enums.tlou;

public enum TlouUserTagTypeEnumPB {
    DESC_STRING, DISPLAY_SELECTED, DISPLAY_STICKY, IMAGE_URL;
}
