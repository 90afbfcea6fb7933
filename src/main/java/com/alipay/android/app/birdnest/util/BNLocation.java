/*
 * Fetches the device location for each fresh request and hands one JSON result to a
 * LocationListener. The result is either coordinates enriched according to requestType, or an
 * error object with error, errorMessage and sometimes extError codes. getLocation registers an LBS
 * callback and then starts a timer thread. The callback paths, the timer and the
 * registration-failure path all race on one AtomicBoolean, so each fresh request reports to the
 * listener at most once. For the fullest request type the callback hands off to the RPC executor,
 * which calls getRpcLocation to reverse-geocode the fix and add the street and nearby POIs. The
 * static fields are shared by every instance and every call.
 */
package com.alipay.android.app.birdnest.util;

import android.content.Context;

import com.alipay.birdnest.util.FBLogger;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationListener;
import com.alipay.mobile.common.lbs.LBSLocationManagerProxy;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.GeocodeService;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.geocode.PoiItem;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobile.map.model.geocode.StreetNumber;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class BNLocation {
    public static final String TAG = "BNLocation";
    /**
     * Handed straight back to the listener when it is non-null and requestType matches the
     * previous fresh request; otherwise a new location request is made.
     */
    private static JSONObject lastLocation = null;
    /**
     * requestType of the most recent fresh request, compared at the start of each getLocation call
     * and updated before the new request is registered.
     */
    private static int lastRequestType = 0;
    /**
     * Milliseconds the timer thread sleeps. Each getLocation call overwrites it from its own
     * timeout parameter, so overlapping calls see whichever value was written last.
     */
    private static int timeoutMillis = 10000;

    public interface LocationListener {
        void onLocationResult(JSONObject result);
    }

    /**
     * Error object for a request that ran out of time: code 14 with its message. A put failure is
     * logged and the partly filled object is still returned.
     */
    private static JSONObject buildTimeoutResult() {
        FBLogger.d(TAG, "onRequestTimeout");
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("error", 14);
            jSONObject.put("errorMessage", "定位超时");
        } catch (Throwable th) {
            FBLogger.e(TAG, th);
        }
        return jSONObject;
    }

    public void getLocation(final JSONObject params, final LocationListener locationListener, boolean z) {
        FBLogger.d(TAG, "getLocation useBufferedLocation=" + z + " | listener=" + locationListener);
        // timeout and cacheTimeout are given in seconds. The defaults of 10 and 5 become 10000 ms
        // here and 5000 ms in the update request.
        timeoutMillis = params.optInt("timeout", 10) * 1000;
        int cacheTimeout = params.optInt("cacheTimeout", 5);
        final int requestType = params.optInt("requestType", 0);
        if (lastLocation == null || requestType != lastRequestType) {
            lastRequestType = requestType;
            LBSLocationManagerProxy instance = LBSLocationManagerProxy.getInstance();
            final Context applicationContext = LauncherApplicationAgent.getInstance().getApplicationContext();
            final long startTime = System.currentTimeMillis();
            // Every delivery path claims done with compareAndSet. The first path to win reports,
            // and every later path drops its result.
            final AtomicBoolean done = new AtomicBoolean(false);
            final AtomicReference<JSONObject> pendingResult = new AtomicReference<>();
            // Reports a timeout unless a location result was delivered first
            final Thread timeoutThread = new Thread() {
                @Override
                public void run() {
                    boolean slept;
                    try {
                        Thread.sleep(timeoutMillis);
                        slept = true;
                    } catch (InterruptedException e) {
                        FBLogger.e(TAG, e);
                        slept = false;
                    }
                    // compareAndSet is evaluated before slept, so when a location path has already
                    // set done, nothing is reported. The other paths interrupt this thread only
                    // after winning, which ends the sleep early.
                    if (done.compareAndSet(false, true) && slept) {
                        JSONObject pending = pendingResult.get();
                        JSONObject result = pending == null ? buildTimeoutResult() : pending;
                        locationListener.onLocationResult(result);
                    }
                }
            };
            LBSLocationListener locationCallback = new LBSLocationListener() {
                @Override
                public void onLocationFailed(int i) {
                    FBLogger.d(TAG, "onLocationFailed() in errorCode:" + i);
                    // A failure that arrives after the timeout window is ignored, because the
                    // timer thread reports in that case. The elapsed time is cast to int before
                    // the comparison.
                    if (((int) (System.currentTimeMillis() - startTime)) > timeoutMillis) {
                        return;
                    }
                    JSONObject result = new JSONObject();
                    try {
                        // Maps LBS codes to result codes: 32 or 33 give 12, 34 gives 13, 23 gives
                        // 14, and 22 or any code of 24 and above not matched earlier gives 15. For
                        // example, 40 gives 15, while 10 matches nothing and the result carries
                        // only extError.
                        if (i == 32 || i == 33) {
                            result.put("error", 12);
                            result.put("errorMessage", "GPS打开，但定位失败");
                        } else if (i == 34) {
                            result.put("error", 13);
                            result.put("errorMessage", "获取地理位置信息失败");
                        } else if (i == 23) {
                            result.put("error", 14);
                            result.put("errorMessage", "定位超时");
                        } else if ((24 <= i && i <= 31) || 22 <= i) {
                            result.put("error", 15);
                            result.put("errorMessage", "网络错误");
                        }
                        result.put("extError", i);
                    } catch (Throwable th) {
                        FBLogger.e(TAG, th);
                    }
                    if (done.compareAndSet(false, true)) {
                        timeoutThread.interrupt();
                        locationListener.onLocationResult(result);
                    }
                }

                @Override
                public void onLocationUpdate(final LBSLocation lBSLocation) {
                    FBLogger.d(TAG, "onLocationUpdate in location");
                    final JSONObject result = new JSONObject();
                    // Unregisters this listener on the first update, so later fixes for this
                    // request are not processed.
                    LBSLocationManagerProxy.getInstance().removeUpdates(applicationContext, this);
                    if (lBSLocation == null) {
                        try {
                            result.put("error", 13);
                            result.put("errorMessage", "获取地理位置信息失败");
                        } catch (Throwable th) {
                            FBLogger.e(TAG, th);
                        }
                        if (done.compareAndSet(false, true)) {
                            timeoutThread.interrupt();
                            locationListener.onLocationResult(result);
                        }
                        return;
                    }
                    try {
                        result.put("latitude", lBSLocation.getLatitude());
                        result.put("longitude", lBSLocation.getLongitude());
                    } catch (Throwable th) {
                        FBLogger.e(TAG, th);
                    }
                    // requestType 2 delivers the latitude and longitude only.
                    if (requestType == 2) {
                        if (done.compareAndSet(false, true)) {
                            timeoutThread.interrupt();
                            locationListener.onLocationResult(result);
                        }
                        return;
                    }
                    try {
                        result.put("city", lBSLocation.getCity());
                        result.put("adcode", lBSLocation.getAdCode());
                        result.put("citycode", lBSLocation.getCityCode());
                        result.put("province", lBSLocation.getProvince());
                    } catch (Throwable th) {
                        FBLogger.e(TAG, th);
                    }
                    // requestType 1 adds city, adcode, citycode and province. Any other value,
                    // including the default 0, goes on to reverse-geocoding.
                    if (requestType == 1) {
                        if (done.compareAndSet(false, true)) {
                            timeoutThread.interrupt();
                            locationListener.onLocationResult(result);
                        }
                        return;
                    }
                    // The reverse-geocode runs on the RPC executor rather than on the callback
                    // thread. done is checked only after it returns, so a slow geocode that loses
                    // to the timer is discarded.
                    ThreadPoolHelper.getExecutor("RPC").execute(new Runnable() {
                        @Override
                        public void run() {
                            ReGeocodeResult rpcLocation = BNLocation.this.getRpcLocation(params, lBSLocation);
                            if (done.compareAndSet(false, true)) {
                                timeoutThread.interrupt();
                                // Without a geocode result or street number, the listener still
                                // receives the coordinates and city fields.
                                if (rpcLocation != null && rpcLocation.getStreetNumber() != null) {
                                    StreetNumber streetNumber = rpcLocation.getStreetNumber();
                                    FBLogger.d(TAG, "getLocation streetNumber " + streetNumber.getNumber());
                                    try {
                                        // Street and number are concatenated with no separator
                                        // between them.
                                        result.put("streetNumber", streetNumber.getStreet() + streetNumber.getNumber());
                                        List<PoiItem> pois = rpcLocation.getPois();
                                        JSONArray poiArray = new JSONArray();
                                        if (pois != null) {
                                            for (PoiItem poiItem : pois) {
                                                JSONObject poiJson = new JSONObject();
                                                poiJson.put("name", poiItem.getTitle());
                                                poiJson.put("address", poiItem.getAdName());
                                                poiArray.put(poiJson);
                                            }
                                        }
                                        result.put("pois", poiArray);
                                        FBLogger.d(TAG, "getLocation pois" + poiArray.toString());
                                        FBLogger.d(TAG, "getLocation result " + result.toString());
                                    } catch (Throwable e) {
                                        FBLogger.e(TAG, e);
                                    }
                                }
                                locationListener.onLocationResult(result);
                            }
                        }
                    });
                }
            };
            try {
                // The timer starts only after registration succeeds. If requestLocationUpdates
                // throws, no timer runs and error 13 is reported here instead.
                instance.requestLocationUpdates(applicationContext, (long) (cacheTimeout * 1000), locationCallback);
                timeoutThread.start();
            } catch (Exception e) {
                FBLogger.e(TAG, "request location exception.", e);
                if (done.compareAndSet(false, true)) {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("error", 13);
                        result.put("errorMessage", "获取地理位置信息失败");
                    } catch (Throwable th) {
                        FBLogger.e(TAG, th);
                    }
                    locationListener.onLocationResult(result);
                }
            }
        } else {
            FBLogger.d(TAG, "getLocation for last location result");
            locationListener.onLocationResult(lastLocation);
        }
    }

    /**
     * Reverse-geocodes the fix through GeocodeService and returns the first result, or null when
     * the list is empty or the call throws. The radius comes from the params with a default of
     * 200; null params or an explicit 0 also yield 200, so {"radius":0} becomes 200.0f.
     */
    public ReGeocodeResult getRpcLocation(JSONObject jSONObject, LBSLocation lBSLocation) {
        FBLogger.d(TAG, "getLocation " + lBSLocation.getCity() + " " + lBSLocation.getLatitude() + " " + lBSLocation.getLongitude());
        GeocodeService geocodeService = (GeocodeService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(GeocodeService.class.getName());
        LatLonPoint latLonPoint = new LatLonPoint(lBSLocation.getLatitude(), lBSLocation.getLongitude());
        float radius = jSONObject != null ? (float) jSONObject.optDouble("radius", 200.0d) : 0.0f;
        try {
            List<ReGeocodeResult> reGeocode = geocodeService.reGeocode(latLonPoint, radius == 0.0f ? 200.0f : radius);
            if (reGeocode != null && reGeocode.size() > 0) {
                return reGeocode.get(0);
            }
            FBLogger.d(TAG, "getLocation geocodeList result");
        } catch (Throwable th) {
            FBLogger.e(TAG, "getLocation exception", th);
        }
        return null;
    }
}
