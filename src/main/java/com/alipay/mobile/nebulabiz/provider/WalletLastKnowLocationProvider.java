/*
 * Supplies the device's last known location to H5 pages by asking the framework's location manager
 * service for a cached fix with address data, and derives from that fix whether the device is in
 * China. getLocation and isInChina both go through getLastLocation, so all three share the same
 * request settings. Each method first asks the patch proxy and returns its result instead whenever
 * it reports one as supported.
 */
package com.alipay.mobile.nebulabiz.provider;

import android.location.Location;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.nebula.provider.H5LastKnowLocationProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

public class WalletLastKnowLocationProvider implements H5LastKnowLocationProvider {
	public static final String TAG = "WalletLastKnowLocationProvider";
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Returns null when the location service can't be found or it yields no location; address data
	 * is requested because isInChina reads the country and adcode from it.
	 */
	public LBSLocation getLastLocation() {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
				"getLastLocation()", new Class[0], LBSLocation.class);
		if (patchResult.isSupported) {
			return (LBSLocation) patchResult.result;
		}
		LBSLocation loc = null;
		LBSLocationManagerService locationService = (LBSLocationManagerService)
				H5Utils.findServiceByInterface(LBSLocationManagerService.class.getName());
		if(locationService != null) {
			LBSLocationRequest lbsLocationRequest = new LBSLocationRequest();

			lbsLocationRequest.setBizType("nebulabiz");

			lbsLocationRequest.setNeedAddress(true); // 是否要地址信息，否则不请求地址信息【可选】
			lbsLocationRequest.setReGeoLevel(5); // 请求的地址信息等级【可选】
			lbsLocationRequest.setCacheTimeInterval(LBSLocationManagerService.LAST_LOCATION_CACHETIME);
			loc = locationService.getLastKnownLocation(lbsLocationRequest);
		}

		return loc;
	}

	@Override
	public Location getLocation() {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
				"getLocation()", new Class[0], Location.class);
		return patchResult.isSupported ? (Location) patchResult.result : getLastLocation();
	}

	@Override
	public boolean isInChina() {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
				"isInChina()", new Class[0], boolean.class);
		if (patchResult.isSupported) {
			return (Boolean) patchResult.result;
		}
		boolean result = false;
		LBSLocation loc = getLastLocation();
		// A missing location, country or adcode counts as being in China, so the answer is true
		// whenever nothing is known.
		if(loc != null && loc.getCountry() != null && loc.getAdCode() != null) {
			H5Log.d(TAG, "Country " + loc.getCountry() +
					" AdCode:" + loc.getAdCode());
			// The country matches when it appears anywhere in the semicolon-joined list, for
			// example "China" or "中國"; a matching country is then still rejected when its adcode
			// starts with 71, 81 or 82.
			if("中国;中华人民共和国;中國;中華人民共和國;China".contains(loc.getCountry())
					&& (!loc.getAdCode().startsWith("71"))
					&& (!loc.getAdCode().startsWith("81"))
					&& (!loc.getAdCode().startsWith("82"))) {
				result = true;
			}
		} else {
			result = true;
		}
		return result;
	}
}
