package com.alipay.android.phone.o2o.comment.personal.model;

public class CdpDataModel {
    public com.alipay.cdp.common.service.facade.space.domain.SpaceInfo cdpInfo;
    public String mSpaceCode;
}
