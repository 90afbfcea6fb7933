/*
 * Receives device location results for the POI screen. On an update it stores the location, moves
 * the my-location and center markers, records the city, fills in the fragment's coordinates if
 * they are unset, flags overseas results, recenters the map, may add a located-city header and
 * starts a nearby query. On a null location or a failure it only ends the refresh. Once the
 * activity is gone or finishing, it does nothing past storing currlocation.
 */
package com.alipay.mobile.beehive.poiselect.ui;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.service.OnLBSLocationListener;
import com.alipay.mobile.map.model.LatLonPoint;

final class PoiLocationListener implements OnLBSLocationListener {
    final PoiListFragment fragment;

    PoiLocationListener(PoiListFragment poiListFragment) {
        this.fragment = poiListFragment;
    }

    @Override
    public final void onLocationUpdate(LBSLocation location) {
        // currlocation is stored before the activity check, so it is kept even when the rest of
        // the update is skipped.
        this.fragment.currlocation = location;
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            LoggerFactory.getTraceLogger().debug("poiselect_PoiListFragment", "onLocationUpdate: location=" + location);
            if (location != null) {
                this.fragment.addOrUpdateMyLocationMarker(location.getLatitude(), location.getLongitude());
                this.fragment.addOrUpdateCenterMarker(location.getLatitude(), location.getLongitude());
                String city = location.getCity();
                // An empty city leaves the previously located city in place.
                if (!StringUtils.isEmpty(city)) {
                    this.fragment.locatedCity = city;
                }
                boolean strictScopeSearch = false;
                // -999999.0 marks an unset coordinate, which is then taken from the device and
                // gives a non-strict query. Coordinates that are already set stay as the map
                // center and make the query strict.
                if (this.fragment.longitude == -999999.0d || this.fragment.latitude == -999999.0d) {
                    this.fragment.longitude = location.getLongitude();
                    this.fragment.latitude = location.getLatitude();
                } else {
                    strictScopeSearch = true;
                }
                if (location.getReGeocodeResult() != null) {
                    boolean isOverseas = true;
                    PoiListFragment poiListFragment = this.fragment;
                    if (location.getReGeocodeResult().isChina()) {
                        isOverseas = false;
                    }
                    poiListFragment.isOverseas = isOverseas;
                    location.getReGeocodeResult().setLatlonPoint(new LatLonPoint(location.getLatitude(), location.getLongitude()));
                }
                this.fragment.moveLatLong(this.fragment.latitude, this.fragment.longitude, false);
                if (this.fragment.params.showLocatedCity) {
                    if (this.fragment.isMapMode() && !strictScopeSearch) {
                        this.fragment.addOrUpdateLocatedCityHeader(this.fragment.locatedCity, location.getReGeocodeResult());
                    } else if (this.fragment.isMapMode() && strictScopeSearch) {
                        // In map mode with preset coordinates, no header is added and the query
                        // turns non-strict.
                        strictScopeSearch = false;
                    } else {
                        // Outside map mode, the header is shown only when a city is known and
                        // differs from params.name.
                        if (!StringUtils.isEmpty(this.fragment.locatedCity) && !StringUtils.equals(this.fragment.locatedCity, this.fragment.params.name)) {
                            this.fragment.addOrUpdateLocatedCityHeader(this.fragment.locatedCity, null);
                        }
                    }
                }
                this.fragment.queryNearbyLocationsAndShowFooter(strictScopeSearch);
                return;
            }
            this.fragment.finishRefresh();
        }
    }

    @Override
    public final void onLocationFailed(int errCode) {
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            LoggerFactory.getTraceLogger().debug("poiselect_PoiListFragment", "onLocationFailed: errCode=" + errCode);
            this.fragment.finishRefresh();
        }
    }
}
