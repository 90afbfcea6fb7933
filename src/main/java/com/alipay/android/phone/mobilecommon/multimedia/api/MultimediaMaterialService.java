package com.alipay.android.phone.mobilecommon.multimedia.api;

import android.os.Bundle;

import com.alipay.android.phone.mobilecommon.multimedia.material.APFalconAbility;
import com.alipay.android.phone.mobilecommon.multimedia.material.APFilterInfo;
import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.List;

/**
 * The material service: the filters the camera and edit pages offer, and whether the device can
 * run the beauty and filter engine at all.
 */
public abstract class MultimediaMaterialService extends ExternalService {

    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    /** The device's ability; null when it is not known. */
    public abstract APFalconAbility getAbility();

    /** The filters offered, in the order shown. */
    public abstract List<APFilterInfo> getSupportedFilters();
}
