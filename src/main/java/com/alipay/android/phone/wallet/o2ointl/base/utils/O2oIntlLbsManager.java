/*
 * Keeps one shared record of the device location and the city choices, and wraps the platform LBS
 * service in a few kinds of location request. Every request is built by createLbsRequest and sent
 * to the LBS service. The full request makes the new fix the current location, and moves the old
 * one into the replaced slot, only when the fix carries a city adcode. The fix-only request
 * overwrites the coordinates of the existing current location in place. Most results reach
 * listeners through a post to a main-thread Handler. getCurrentCityCode and getValidLbsLocation
 * read the shared fields, each with its own order of fallbacks.
 */
package com.alipay.android.phone.wallet.o2ointl.base.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.android.phone.o2o.o2ocommon.services.O2oLorrezoService;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.wallet.o2ointl.base.callback.O2oIntlLocationListener;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oCity;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oError;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oLBSLocation;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.AlipayError;
import com.alipay.mobile.beehive.cityselect.model.CityVO;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.framework.service.OnLBSLocationListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class O2oIntlLbsManager {
    private static final String TAG = "O2oIntlLbsManager";
    /**
     * Volatile, so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile O2oIntlLbsManager instance;
    /**
     * Looked up once, when the singleton is first built, and used by the city methods below
     * without a null check.
     */
    private O2oLorrezoService lorrezoService = (O2oLorrezoService) AlipayApplication.getInstance().getMicroApplicationContext()
            .findServiceByInterface(O2oLorrezoService.class.getName());
    private CityVO userSelectedCity;
    private O2oCity rpcResponseCity;
    private O2oLBSLocation lbsLocation;
    /**
     * Set only by requestLocationFully, through setLastLbsLocation. fixLocationOnly copies
     * coordinates into it only when it is already non-null.
     */
    private O2oLBSLocation lastLbsLocation;//将被更新的最新值所代替的lbsLocation值
    /**
     * Bound to the main looper, so each runnable posted here calls the listener on the UI thread,
     * whatever thread the LBS service answers on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Tags that mark which flow sent a request. The listener gets the same tag back. NORMAL is the
     * fallback when no tag is given.
     */
    public static class BizType {
        public static final String AUTO_LBS = "android-overseas";
        public static final String NORMAL = "android-overseas-normal";
        public static final String SCHEME_ENTER = "android-overseas-scheme";
        public static final String SELECT_CITY = "android-overseas-selectcity";
        public static final String TRAVEL_MUST = "android-overseas-travelmust";
        public static final String FIX = "android-overseas-fix";
    }

    /**
     * Lets dumpState log the same snapshot at different log levels: verbose, info or debug,
     * depending on the caller.
     */
    private interface Logger {
        void log(String tag);
    }

    /**
     * Allows a cached fix up to 3 minutes old (180000 ms), asks for an address and low accuracy.
     * reGeoLevel is passed through: the fix-only flow uses 0 and the other flows use 4. A null or
     * empty bizType becomes NORMAL.
     */
    private static LBSLocationRequest createLbsRequest(String bizType, int reGeoLevel) {
        LBSLocationRequest request = new LBSLocationRequest();
        request.setCacheTimeInterval(TimeUnit.MINUTES.toMillis(3));
        request.setNeedAddress(true);
        request.setIsHighAccuracy(false);
        request.setReGeoLevel(reGeoLevel);
        if (!TextUtils.isEmpty(bizType)) {
            request.setBizType(bizType);
        } else {
            request.setBizType(BizType.NORMAL);
        }
        return request;
    }

    private static LBSLocationManagerService getLbsService() {
        return (LBSLocationManagerService) AlipayUtils.getExtServiceByInterface(LBSLocationManagerService.class);
    }

    /**
     * Prints the timestamp both raw and as HH:mm:ss in the default time zone. A null location
     * prints as "null".
     */
    @SuppressLint({"DefaultLocale", "SimpleDateFormat"})
    private static void appendLocation(StringBuilder buffer, String desc, O2oLBSLocation l) {
        buffer.append(desc);
        if (l != null) {
            buffer.append(String.format("{isCache=%s, cityName=%s, cityCode=%s, latitude=%f, longitude=%f, isMainLand=%s, countryCode=%s, locationTimestamp=%s(%s)}",
                    String.valueOf(l.isCache()), l.getCity(), l.getCityAdcode(), l.getLatitude(), l.getLongitude(), String.valueOf(l.isMainLand()), l.getCountryCode(), l.mLocationTimestamp, new SimpleDateFormat("HH:mm:ss").format(new Date(l.mLocationTimestamp))));
        } else {
            buffer.append("null");
        }
    }

    /**
     * Only reads the four state fields and builds one multi-line snapshot from them. The Logger
     * decides the level.
     */
    @SuppressLint({"DefaultLocale", "SimpleDateFormat"})
    private void dumpState(String when, Logger logger) {
        StringBuilder buffer = new StringBuilder();
        buffer.append(when).append(":");

        appendLocation(buffer, "\nmReplacedByNewLbsLocation=", lastLbsLocation);

        appendLocation(buffer, ",\nmLbsLocation=", lbsLocation);

        buffer.append(",\nUserSelectedCity=");
        if (userSelectedCity != null) {
            buffer.append(String.format("{cityName=%s, cityCode=%s, isMainLand=%s, province=%s}",
                    userSelectedCity.city, userSelectedCity.adCode,
                    String.valueOf(userSelectedCity.isMainLand), userSelectedCity.province));
        } else {
            buffer.append("null");
        }

        buffer.append(",\nmRpcResponseCity=");
        if (rpcResponseCity != null) {
            buffer.append(String.format("{cityName=%s, cityCode=%s, isMainLand=%s}",
                    rpcResponseCity.cityName, rpcResponseCity.cityCode, String.valueOf(rpcResponseCity.isMainland)));
        } else {
            buffer.append("null");
        }

        buffer.append("\n.");

        logger.log(buffer.toString());
    }

    /**
     * The lock is taken only while the instance is still null, so later calls return without
     * synchronizing.
     */
    public static O2oIntlLbsManager getInstance() {
        if (instance == null) {
            synchronized (O2oIntlLbsManager.class) {
                if (instance == null) {
                    instance = new O2oIntlLbsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Refreshes only the coordinates of the current location. If there is no current location yet,
     * it falls back to a full request tagged AUTO_LBS, so the listener then sees that tag instead
     * of FIX.
     */
    public void fixLocationOnly(final O2oIntlLocationListener listener) {
        String bizType = BizType.FIX;
        LogCatLog.d(TAG, String.format("Start **Fixed** LBS request! bizType = %s", bizType));
        if (lbsLocation == null) {
            LogCatLog.d(TAG, "But mLbsLocation is NULL! Will request **Fully** LBS request!");
            bizType = BizType.AUTO_LBS;
            requestLocationFully(bizType, listener);
            return;
        }

        final LBSLocationRequest request = createLbsRequest(bizType, 0);
        request.setNeedAddress(false);//单fix流程里强制不获取逆地址结果！
        getLbsService().locationWithRequest(request, new OnLBSLocationListener() {
            @Override
            public void onLocationUpdate(LBSLocation location) {
                LogCatLog.e(TAG, String.format("Fix Location Latitude-Longitude ONLY. %s!", location != null ? "SUCCESS" : "FAILED - location=null"));
                // Only latitude, longitude and timestamp change here. City, adcode and address
                // stay from the last full request. The replaced location takes the old coordinates
                // first, so it keeps one step of history.
                if (lbsLocation != null && location != null) {
                    if (lastLbsLocation != null) {
                        lastLbsLocation.setLatitude(lbsLocation.getLatitude());
                        lastLbsLocation.setLongitude(lbsLocation.getLongitude());
                    }

                    lbsLocation.setLatitude(location.getLatitude());
                    lbsLocation.setLongitude(location.getLongitude());
                    // Uses the local clock at callback time, not a time taken from the fix.
                    lbsLocation.mLocationTimestamp = System.currentTimeMillis();

                    dumpState("Fix Location Latitude-Longitude ONLY", new Logger() {
                        @Override
                        public void log(String tag) {
                            LogCatLog.v(TAG, tag);
                        }
                    });
                }
                // The listener gets the shared current location with code 0 even when the service
                // returned a null fix, in which case it is unchanged. The field is read when the
                // runnable runs, not when it is posted.
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLocationResult(request.getBizType(), lbsLocation, 0);
                        }
                    });
                }
            }

            @SuppressLint("DefaultLocale")
            @Override
            public void onLocationFailed(final int errorCode) {
                // Reports the service's own error code with a null location; the shared state is
                // left as it was.
                LogCatLog.e(TAG, String.format("Fix Location Latitude-Longitude FAILED! errorCode = %d.", errorCode));
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLocationResult(request.getBizType(), null, errorCode);
                        }
                    });
                }
            }
        });
    }

    /**
     * Lookup order: an adcode from the in-memory user choice, then the service's current city,
     * then the current location's adcode. The result is null when none of them gives one.
     */
    public String getCurrentCityCode() {
        String cityCode = null;
        CityVO cityVO = getUserSelectedCity();
        if (cityVO != null && !TextUtils.isEmpty(cityVO.adCode)) {
            // 如果手动选择城市，使用缓存的城市
            cityCode = cityVO.adCode;
        } else {
            CityVO serviceVO = lorrezoService.getCurrentCity(false);
            if (serviceVO != null && !TextUtils.isEmpty(serviceVO.adCode)) {
                cityCode = serviceVO.adCode;
            } else if (lbsLocation != null) {
                cityCode = lbsLocation.getCityAdcode();
            }
        }
        return cityCode;
    }

    public CityVO getLorrezoSelectedCity() {
        return lorrezoService.getSelectedCity();
    }

    /**
     * Null when the service has no selected city.
     */
    public String getLorrezoSelectedCityCode() {
        String cityCode = null;
        CityVO cityVO = getLorrezoSelectedCity();
        if (cityVO != null) {
            cityCode = cityVO.adCode;
        }
        return cityCode;
    }

    public O2oLBSLocation getLastLbsLocation() {
        return lastLbsLocation;
    }

    /**
     * Stores the reference as given, with no copy, and logs the new state at verbose level.
     */
    protected void setLastLbsLocation(O2oLBSLocation lastLbsLocation) {
        this.lastLbsLocation = lastLbsLocation;

        dumpState("Update -ReplacedByNew- LbsLocation", new Logger() {
            @Override
            public void log(String tag) {
                LogCatLog.v(TAG, tag);
            }
        });
    }

    public O2oLBSLocation getLbsLocation() {
        return lbsLocation;
    }

    /**
     * Same pattern as setLastLbsLocation; requestLocationFully calls it after moving the old value
     * aside.
     */
    protected void setLbsLocation(O2oLBSLocation lbsLocation) {
        this.lbsLocation = lbsLocation;

        dumpState("Update **New** LbsLocation", new Logger() {
            @Override
            public void log(String tag) {
                LogCatLog.v(TAG, tag);
            }
        });
    }

    /**
     * @return Valid LBSLocation Instance whatever this is cache or local, this will also return NULL in this condition.
     */
    public O2oLBSLocation getValidLbsLocation() {
        // Falls back from current, to replaced, to the service's last known fix. A fix from the
        // service is wrapped fresh on each call and is never stored. The result is null only when
        // all three are missing.
        O2oLBSLocation location = null;
        if (lbsLocation != null) {
            location = lbsLocation;
        } else if (lastLbsLocation != null) {
            location = lastLbsLocation;
        } else {
            LBSLocation systemLoccation = getLbsService().getLastKnownLocation();
            if (systemLoccation != null) {
                location = new O2oLBSLocation(systemLoccation);
            }
        }

        return location;
    }

    public O2oCity getRpcResponseCity() {
        return rpcResponseCity;
    }

    /**
     * A null or code-less city is still stored and logged. Only a city with a non-empty code is
     * added to the service's history, always marked as not mainland.
     */
    public void setRpcResponseCity(O2oCity rpcResponseCity) {
        this.rpcResponseCity = rpcResponseCity;

        dumpState("Set `RpcResponse` CityInfo", new Logger() {
            @Override
            public void log(String tag) {
                LogCatLog.i(TAG, tag);
            }
        });

        if (rpcResponseCity != null && !TextUtils.isEmpty(rpcResponseCity.cityCode)) {
            CityVO cityVO = new CityVO();
            cityVO.adCode = rpcResponseCity.cityCode;
            cityVO.city = rpcResponseCity.cityName;
            cityVO.isMainLand = false;
            lorrezoService.addHistoryCity(cityVO);
        }
    }

    public CityVO getUserSelectedCity() {
        return userSelectedCity;
    }

    /**
     * Null when no city has been chosen in memory.
     */
    public String getUserSelectedCityCode() {
        String cityCode = null;
        if (userSelectedCity != null) {
            cityCode = userSelectedCity.adCode;
        }
        return cityCode;
    }

    /**
     * With shouldSave false the choice lives only in this instance. With true it is also handed to
     * the service, which getCurrentCityCode can read later.
     */
    public void setUserSelectedCity(CityVO userSelectedCity, boolean shouldSave) {
        this.userSelectedCity = userSelectedCity;
        if (shouldSave) {
            lorrezoService.setSelectedCity(this.userSelectedCity);
        }

        dumpState("Set ^Selected^ CityInfo", new Logger() {
            @Override
            public void log(String tag) {
                LogCatLog.d(TAG, tag);
            }
        });
    }

    public void requestLocationAlone(O2oIntlLocationListener listener) {
        requestLocationAlone(true, listener);
    }

    /**
     * Never touches the shared state; each success gets a new wrapper. needAddress overrides the
     * address flag set by createLbsRequest. A null fix from the service is reported as code -1.
     */
    public void requestLocationAlone(final boolean needAddress, final O2oIntlLocationListener listener) {
        String bizType = BizType.NORMAL;
        LogCatLog.d(TAG, String.format("Start Alone LBS request! bizType = %s, doReverse = %s", bizType, String.valueOf(needAddress)));

        final LBSLocationRequest request = createLbsRequest(bizType, 4);
        request.setNeedAddress(needAddress);
        getLbsService().locationWithRequest(request, new OnLBSLocationListener() {
            @Override
            public void onLocationUpdate(final LBSLocation location) {
                LogCatLog.e(TAG, String.format("Location Alone %s!", location != null ? "SUCCESS" : "FAILED - location=null"));
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLocationResult(BizType.NORMAL, location != null ? new O2oLBSLocation(location) : null, location != null ? 0 : -1);
                        }
                    });
                }
            }

            @Override
            @SuppressLint("DefaultLocale")
            public void onLocationFailed(final int errorCode) {
                LogCatLog.e(TAG, String.format("Location Alone FAILED! errorCode = %d.", errorCode));
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLocationResult(BizType.NORMAL, null, errorCode);
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the caller's request unchanged and calls the listener directly on the service's
     * callback thread, with no post to the main thread. The listener is used without a null check.
     */
    public void requestLocation(final LBSLocationRequest request, final O2oIntlLocationListener listener) {
        getLbsService().locationWithRequest(request, new OnLBSLocationListener() {
            @Override
            public void onLocationUpdate(LBSLocation location) {
                if (location != null) {
                    listener.onLocationResult(request.getBizType(), new O2oLBSLocation(location), 0);
                } else {
                    listener.onLocationResult(request.getBizType(), null, -1);
                }
            }

            @Override
            public void onLocationFailed(int i) {
                listener.onLocationResult(request.getBizType(), null, i);
            }
        });
    }


    /**
     * Tags both the request and every result with bizType. A blank bizType still reaches the
     * listener as given, although the request itself is sent as NORMAL.
     */
    public void requestLocationFully(final String bizType, final O2oIntlLocationListener listener) {
        LogCatLog.d(TAG, String.format("Start **Fully** LBS request! bizType = %s", bizType));

        final LBSLocationRequest request = createLbsRequest(bizType, 4);
        getLbsService().locationWithRequest(request, new OnLBSLocationListener() {
            @Override
            public void onLocationUpdate(LBSLocation location) {
                O2oLBSLocation o2oLocation = null;
                if (location != null) {
                    o2oLocation = new O2oLBSLocation(location);
                }

                // A fix counts only when it has a city adcode. For example, a fix with coordinates
                // but an empty adcode is reported as -1, and both stored locations stay unchanged.
                if (o2oLocation != null && !TextUtils.isEmpty(o2oLocation.getCityAdcode())) {
                    LogCatLog.e(TAG, String.format("Fully Location Success! bizType = %s", bizType));

                    // The current location must be moved aside before it is replaced, or the
                    // one-step history kept in the replaced slot would be lost.
                    if (lbsLocation != null) {
                        setLastLbsLocation(lbsLocation);
                    }

                    setLbsLocation(o2oLocation);
                    if (listener != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The field is read when the runnable runs. If another update
                                // lands before then, this listener gets that newer location.
                                listener.onLocationResult(bizType, lbsLocation, 0);
                            }
                        });
                    }
                } else {
                    LogCatLog.e(TAG, String.format("Location FAILED! bizType = %s, errorCode = -1.", bizType));
                    if (listener != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onLocationResult(bizType, null, -1);
                            }
                        });
                    }
                }
            }

            @SuppressLint("DefaultLocale")
            @Override
            public void onLocationFailed(final int errorCode) {
                LogCatLog.e(TAG, String.format("Location FAILED! bizType = %s, errorCode = %d.", bizType, errorCode));
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLocationResult(bizType, null, errorCode);
                        }
                    });
                }
            }

        });
    }

    /**
     * The answer to a location request as the fix (onSucc) or the failure (onFail), on the main thread.
     */
    public interface LocationCallback<T> {
        void onSucc(T location);

        void onFail(O2oError error);
    }

    /**
     * The listener form of requestLocationFully with the answer as onSucc (the fix, which became
     * the current location) or onFail (an O2oError of type ERROR_TYPE_OTHERS with the error code:
     * -1 when the fix has no city adcode).
     */
    public void requestLocationFully(final String bizType, final LocationCallback<LBSLocation> callback) {
        // Results arrive on the main thread, because the wrapped method posts them. The
        // O2oLBSLocation is handed on as an LBSLocation.
        requestLocationFully(bizType, new O2oIntlLocationListener() {
            @Override
            public void onLocationResult(String requestBizType, O2oLBSLocation location, int errorCode) {
                if (location != null) {
                    callback.onSucc(location);
                } else {
                    // The numeric code travels as a string; a service failure keeps its own code.
                    callback.onFail(new O2oError(O2oError.ERROR_TYPE_OTHERS, String.valueOf(errorCode), "location failed"));
                }
            }
        });
    }

    /**
     * The answer to a one-off location request with its reverse geocode: province, city adcode,
     * district adcode, street and the location as "longitude,latitude" (onSuccess), or the failure.
     */
    public interface IntlRpcReverseGeoCallback {
        void onSuccess(String province, String cityCode, String districtCode, String streetName, String location);

        void onFailure(AlipayError error);
    }

    public void requestLocationAlone(IntlRpcReverseGeoCallback callback) {
        requestLocationAlone(true, callback);
    }

    /** The callback form of requestLocationAlone; a request without a fix fails. */
    public void requestLocationAlone(boolean needAddress, final IntlRpcReverseGeoCallback callback) {
        // Results arrive on the main thread through the wrapped method's posts.
        requestLocationAlone(needAddress, new O2oIntlLocationListener() {
            @Override
            public void onLocationResult(String requestBizType, O2oLBSLocation location, int errorCode) {
                if (location != null) {
                    callback.onSuccess(location.getProvince(), location.getCityAdcode(), location.getDistrictAdcode(),
                            location.getStreet(), location.getLongitude() + "," + location.getLatitude());
                } else {
                    // The error is created empty, so the service's error code is not passed on.
                    callback.onFailure(new AlipayError());
                }
            }
        });
    }
}
