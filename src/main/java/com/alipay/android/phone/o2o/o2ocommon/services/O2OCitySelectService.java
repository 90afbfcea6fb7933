package com.alipay.android.phone.o2o.o2ocommon.services;

import android.app.Activity;

import com.alipay.mobile.beehive.cityselect.model.CityVO;
import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * Opens the local-services city picker and reports the chosen city to the callback last set.
 */
public abstract class O2OCitySelectService extends ExternalService {

    public interface Callback {
        void onCitySelected(CityVO cityVO);
    }

    public abstract void setCallBack(Callback callback);

    /** bizSource names the caller; filterOversea leaves cities abroad out of the list. */
    public abstract void showActivity(Activity activity, String bizSource, boolean filterOversea);

    /** Drops the callback and any picker this service still holds. */
    public abstract void destroy();
}
