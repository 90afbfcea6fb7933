/*
 * Builds the coarse location permission check, the ServicePool lookup and the location request
 * into one step that yields a JSON string or null. It checks the permission against the
 * application context, then asks the location manager for the last known fix, with business type
 * "scan" and no address. Accuracy, altitude, latitude, longitude and time are copied into a
 * JSONObject. The result stays null if the permission is missing, the service is absent, no fix
 * exists or serialization throws.
 */
package com.alipay.phone.scancode.support;

import com.alipay.android.phone.androidannotations.utils.PermissionUtils;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.LBSLocationManagerService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the last known location as a JSON string, or null when it is not available.
 */
public final class LastLocationFinder {

    public static ChangeQuickRedirect redirectTarget;

    public static String getLastLocation() {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, redirectTarget, true, "getLastLocation()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        String lastKnownString = null;

        // Set only inside the permission branch; it stays null when the permission is missing.
        LBSLocationManagerService locationManagerService = null;

        String[] neededPremission = {"android.permission.ACCESS_COARSE_LOCATION"};
        // Without the permission no service lookup or location request happens at all, only a
        // warning log.
        if (!PermissionUtils.hasSelfPermissions(AlipayApplication.getInstance().getApplicationContext(), neededPremission)) {
            Logger.w("AlipayLastLocationFinder", "No ACCESS_COARSE_LOCATION Permission");
        } else {
            Logger.d("AlipayLastLocationFinder", "We have ACCESS_COARSE_LOCATION Permission, now getLastKnownLocation()");
            locationManagerService = ((LBSLocationManagerService) ServicePool.getInstance().findService(LBSLocationManagerService.class.getName()));

            LBSLocation location = null;
            if (locationManagerService != null) {
                LBSLocationRequest request = new LBSLocationRequest();
                request.setBizType("scan");
                // Address resolution is turned off, so the request asks only for the stored fix.
                request.setNeedAddress(false);
                location = locationManagerService.getLastKnownLocation(request);
            }
            if (location != null) {

                JSONObject locationJSON = new JSONObject();
                // JSONObject.put throws JSONException for a NaN or infinite number. Such a value
                // lands in the catch, the error is logged and the result stays null.
                try {
                    locationJSON.put("accuracy", location.getAccuracy());
                    locationJSON.put("altitude", location.getAltitude());

                    locationJSON.put("latitude", location.getLatitude());
                    locationJSON.put("longitude", location.getLongitude());
                    locationJSON.put("time", location.getLocationtime());
                    // Assigned only after every put succeeds, so a partly built object is never
                    // returned.
                    lastKnownString = locationJSON.toString();
                } catch (JSONException e) {
                    Logger.e("AlipayLastLocationFinder", e.getMessage());
                }

            }

        }

        return lastKnownString;
    }
}
