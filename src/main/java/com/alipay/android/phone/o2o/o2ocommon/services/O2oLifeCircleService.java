package com.alipay.android.phone.o2o.o2ocommon.services;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.Map;

/**
 * The life-circle (questions and answers) entries that other local-services pages show: the
 * ask-a-question entrance, the question push flag and the question page.
 */
public abstract class O2oLifeCircleService extends ExternalService {

    public abstract void requestQuestionPushFlag(Activity activity, boolean pushFlag);

    public abstract void showQuestionEntranceView(Activity activity, int pageType, int entranceType,
                                                  ILcDialogDismissListener listener);

    public abstract void showQuestionEntranceView(Activity activity, boolean pushFlag,
                                                  ILcDialogDismissListener listener, Map<String, String> params);

    public abstract void showQuestionEntranceViewForTravelPage(Activity activity, ILcDialogDismissListener listener);

    public abstract void hiddenQuestionEntranceView();

    public abstract void gotoPublicQuestion(Activity activity, boolean recommendShop);

    public abstract SpaceInfo requestQuestionCdpInfo(String spaceCode,
                                                     AdvertisementService.IAdGetSingleSpaceInfoCallBack cdpCallBack);

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }
}
