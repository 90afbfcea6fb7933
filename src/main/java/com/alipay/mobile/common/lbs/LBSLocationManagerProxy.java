package com.alipay.mobile.common.lbs;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's way to the device's location, through Android's LocationManager: the last fix kept,
 * and requests that answer once with a fix or an error code (12: no permission, 13: no provider,
 * 14: failure).
 */
public class LBSLocationManagerProxy {

    public static final int ERROR_NO_PERMISSION = 12;
    public static final int ERROR_NO_PROVIDER = 13;
    public static final int ERROR_FAILED = 14;

    private static final String TAG = "LBSLocationManagerProxy";
    private static final LBSLocationManagerProxy INSTANCE = new LBSLocationManagerProxy();

    private final Map<LBSLocationListener, LocationListener> listeners = new HashMap<LBSLocationListener, LocationListener>();
    private volatile boolean enable = true;
    private volatile LBSLocation lastLocation;

    public static LBSLocationManagerProxy getInstance() {
        return INSTANCE;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /** The last fix this proxy or the system knows, or null. */
    public LBSLocation getLastKnownLocation(Context context) {
        if (lastLocation != null) {
            return lastLocation;
        }
        if (context == null || !LBSCommonUtil.isAppPermissionOPen()) {
            return null;
        }
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
            return best == null ? null : wrap(best, best.getTime());
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn(TAG, t);
            return null;
        }
    }

    private LBSLocation wrap(Location location, long localTime) {
        LBSLocation lbs = new LBSLocation(location);
        lbs.setLocationtime(location.getTime());
        lbs.setLocalTime(localTime);
        lastLocation = lbs;
        return lbs;
    }

    private void forget(LBSLocationListener listener, LocationListener systemListener) {
        synchronized (listeners) {
            if (listeners.get(listener) == systemListener) {
                listeners.remove(listener);
            }
        }
    }

    public void requestLocationUpdates(Context context, LBSLocationListener listener) {
        requestLocationUpdates(context, listener, false);
    }

    public void requestLocationUpdates(Context context, LBSLocationListener listener, boolean highAccuracy) {
        requestLocationUpdates(context, 0, listener, highAccuracy);
    }

    public void requestLocationUpdates(Context context, long cacheTime, LBSLocationListener listener) {
        requestLocationUpdates(context, cacheTime, listener, false);
    }

    /** Answers from the last fix when it is younger than cacheTime ms, else asks for a new one. */
    public void requestLocationUpdates(Context context, long cacheTime, final LBSLocationListener listener,
                                       boolean highAccuracy) {
        if (listener == null) {
            return;
        }
        LBSLocation last = lastLocation;
        if (cacheTime > 0 && last != null && System.currentTimeMillis() - last.getLocalTime() < cacheTime) {
            listener.onLocationUpdate(last);
            return;
        }
        if (!enable || context == null || !LBSCommonUtil.isAppPermissionOPen()) {
            listener.onLocationFailed(ERROR_NO_PERMISSION);
            return;
        }
        LocationListener systemListener = null;
        try {
            final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            String provider = highAccuracy && lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            if (!lm.isProviderEnabled(provider)) {
                listener.onLocationFailed(ERROR_NO_PROVIDER);
                return;
            }
            systemListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    forget(listener, this);
                    listener.onLocationUpdate(wrap(location, System.currentTimeMillis()));
                }

                @Override
                public void onStatusChanged(String p, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String p) {
                }

                @Override
                public void onProviderDisabled(String p) {
                    forget(listener, this);
                    lm.removeUpdates(this);
                    listener.onLocationFailed(ERROR_NO_PROVIDER);
                }
            };
            synchronized (listeners) {
                listeners.put(listener, systemListener);
            }
            lm.requestSingleUpdate(provider, systemListener, Looper.getMainLooper());
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn(TAG, t);
            forget(listener, systemListener);
            listener.onLocationFailed(ERROR_FAILED);
        }
    }

    public void requestLocationUpdates(Context context, LBSLocationRequest request, LBSLocationListener listener) {
        requestLocationUpdates(context, request == null ? 0 : request.getCacheTimeInterval(), listener,
                request != null && request.isHighAccuracy());
    }

    public void removeUpdates(Context context, LBSLocationListener listener) {
        LocationListener systemListener;
        synchronized (listeners) {
            systemListener = listeners.remove(listener);
        }
        if (systemListener != null && context != null) {
            try {
                ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(systemListener);
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().warn(TAG, t);
            }
        }
    }
}
