/*
 * Receives the location lookup, stores the area code and city name on the presenter, and reports
 * flag 2 to the completion gate. A failed lookup or a null location only logs, so the presenter's
 * location fields keep their earlier values. Flag 2 is still added on every path.
 */
package com.alipay.android.phone.wallet.buscode;

import com.alipay.android.phone.wallet.buscode.network.CompletionGate;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.OnLBSLocationListener;

final class LocationResultCallback implements OnLBSLocationListener {
    final BusCodePresenter presenter;
    final CompletionGate gate;

    LocationResultCallback(BusCodePresenter presenter, CompletionGate gate) {
        this.presenter = presenter;
        this.gate = gate;
    }

    @Override
    public final void onLocationFailed(int error) {
        LoggerFactory.getTraceLogger().error("BusCodePresenter", "Lbs info is null, error: " + error);
        gate.addFlag(2);
    }

    @Override
    public final void onLocationUpdate(LBSLocation location) {
        if (location == null) {
            LoggerFactory.getTraceLogger().error("BusCodePresenter", "Lbs info is null.");
            gate.addFlag(2);
            return;
        }
        // The same ad code fills both cityCode and subSceneCode.
        presenter.cityCode = location.getAdCode();
        presenter.subSceneCode = location.getAdCode();
        // Uses the reverse-geocoded short city name when a geocode result exists, and otherwise
        // falls back to the location's city.
        if (location.getReGeocodeResult() == null) {
            presenter.locatedCityName = location.getCity();
        } else {
            presenter.locatedCityName = location.getReGeocodeResult().getCitySimpleName();
        }
        LoggerFactory.getTraceLogger().info("BusCodePresenter",
                "Lbs info: adCode: " + presenter.subSceneCode + ", city: " + presenter.locatedCityName);
        gate.addFlag(2);
    }
}
