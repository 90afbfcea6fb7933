package com.alipay.android.phone.o2o.o2ocommon.services;

import android.os.Bundle;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService.IAdGetSingleSpaceInfoCallBack;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.List;
import java.util.Map;

/**
 * The local-services pages' advertisement (mask) spaces: a page registers the space codes it
 * shows, gets each space's content through its callback, and reports shows and clicks.
 */
public abstract class O2OAdvertMaskService extends ExternalService {

    public abstract void register(String spaceCode, IAdGetSingleSpaceInfoCallBack callback);

    public abstract void register(String spaceCode, Map<String, String> param, IAdGetSingleSpaceInfoCallBack callback);

    public abstract void registerBatch(List<String> spaceCodeList, Map<String, String> param,
                                       IAdGetSingleSpaceInfoCallBack callback);

    public abstract void removeSpaceCode(String spaceCode);

    public abstract SpaceInfo getSpaceInfo(String spaceCode);

    public abstract int getSpacePriority(SpaceInfo spaceInfo);

    public abstract void feedbackShow(String spaceCode, String id);

    public abstract void feedbackClick(String spaceCode, String id);

    public abstract void setData(String data);

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }
}
