package com.alipay.android.phone.o2o.o2ocommon.services;

import android.content.Context;

import com.alipay.mobile.beehive.cityselect.model.CityFragmentModel;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * The cities abroad for the local-services city picker, as one fragment (tab) of the picker: the
 * kept list, the list asked for now, or the default list when neither is there.
 */
public abstract class KBOverSeaCitySelectService extends ExternalService {

    /** Hears the oversea fragment, or null when there is none. */
    public interface OnDataLoadListener {
        void onData(CityFragmentModel oversea);
    }

    public abstract void loadCityFragmentModelFromCache(Context applicationContext, OnDataLoadListener listener);

    public abstract void loadCityFragmentModelFromRpc(Context applicationContext, OnDataLoadListener listener);

    /** The oversea fragment the picker shows when no list could be had. */
    public abstract CityFragmentModel loadDftOverSeaCityFragmentModel();

    /** The kept oversea list. */
    public void getOverSeaCityCacheData(OnDataLoadListener listener) {
        loadCityFragmentModelFromCache(AlipayApplication.getInstance().getApplicationContext(), listener);
    }

    /** The oversea list as it is now. */
    public void getOverSeaRealTimeData(OnDataLoadListener listener) {
        loadCityFragmentModelFromRpc(AlipayApplication.getInstance().getApplicationContext(), listener);
    }
}
