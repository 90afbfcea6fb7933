package com.alipay.android.phone.o2o.comment.personal.model;

import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;

/**
 * A CDP ad space row of the comment result page: the space's info and the code it was asked by.
 */
public class CdpDataModel {
    public SpaceInfo cdpInfo;
    public String mSpaceCode;

    public CdpDataModel(SpaceInfo cdpInfo, String spaceCode) {
        this.cdpInfo = cdpInfo;
        this.mSpaceCode = spaceCode;
    }
}
