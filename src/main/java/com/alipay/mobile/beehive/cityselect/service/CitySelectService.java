package com.alipay.mobile.beehive.cityselect.service;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.mobile.beehive.cityselect.model.CityFragmentModel;
import com.alipay.mobile.beehive.cityselect.model.CityVO;
import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.List;

/**
 * The city picker: opens the picker page with the given cities and options (a Bundle: tab
 * count, preset tab, hot and history lists, whether the located city shows ...) and tells the
 * callback the city picked, or that the user left without picking.
 */
public abstract class CitySelectService extends ExternalService {

    /** Told once of the picker's outcome. */
    public interface ICityCallBack {
        /** The user picked this city on the picker page (the activity). */
        void onCitySelect(CityVO city, Activity activity);

        /** The user left the picker without picking a city. */
        void onNothingSelected();
    }

    /** Opens the picker over the full list of cities (grouped by letter) with the options. */
    public abstract void callCitySelect(ICityCallBack callBack, Bundle params, List<CityVO> cities);

    /** Gives an open picker (of callCitySelect) new lists: the options' lists and the full list. */
    public abstract void updateCityData(Bundle params, List<CityVO> cities);

    /**
     * Opens the picker with the given top tabs and their pages, or shows them in the picker that
     * is open already; null tabs opens the picker's own single tab.
     */
    public abstract void openOrUpdateCitySelectUI(List<CityFragmentModel> tabs, Bundle params,
                                                  ICityCallBack callBack);
}
