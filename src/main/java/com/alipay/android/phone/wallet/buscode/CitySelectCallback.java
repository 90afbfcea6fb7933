/*
 * Hands a city chosen in the city picker to the presenter, storing its name and ad code and then
 * re-querying card lists; dismissing the picker without a choice changes nothing.
 */
package com.alipay.android.phone.wallet.buscode;

import android.app.Activity;

import com.alipay.mobile.beehive.cityselect.model.CityVO;
import com.alipay.mobile.beehive.cityselect.service.CitySelectService;

final class CitySelectCallback implements CitySelectService.ICityCallBack {
    final BusCodePresenter presenter;

    CitySelectCallback(BusCodePresenter busCodePresenter) {
        this.presenter = busCodePresenter;
    }

    @Override
    public final void onCitySelect(CityVO city, Activity activity) {
        this.presenter.locatedCityName = city.city;
        this.presenter.cityCode = city.adCode;
        // Runs only after both fields are set, so the query reads the new city.
        this.presenter.queryCardLists();
    }

    @Override
    public final void onNothingSelected() {
    }
}
