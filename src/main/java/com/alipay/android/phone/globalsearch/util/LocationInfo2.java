package com.alipay.android.phone.globalsearch.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.Locale;

/**
 * The device's location as the search requests and logs send it: latitude and longitude of the
 * last location the system knows (any provider; none without the location permission), as text,
 * empty where there is none. The search keeps no area code of its own: the ad codes are empty and
 * the requests ask for the server's usual result groups.
 */
public final class LocationInfo2 {
    private static final String TAG = "LocationInfo2";

    private LocationInfo2() {
    }

    private static Location lastKnown() {
        try {
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) {
                return null;
            }
            Location best = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            return best;
        } catch (SecurityException e) {
            return null;
        } catch (Exception e) {
            LogCatLog.w(TAG, "no location: " + e);
            return null;
        }
    }

    public static String getLatitude() {
        Location location = lastKnown();
        return location == null ? "" : String.valueOf(location.getLatitude());
    }

    public static String getLongitude() {
        Location location = lastKnown();
        return location == null ? "" : String.valueOf(location.getLongitude());
    }

    /** "longitude,latitude" of the last known location; empty for none. */
    public static String getLbs() {
        Location location = lastKnown();
        return location == null ? "" : String.format(Locale.US, "%f,%f", location.getLongitude(), location.getLatitude());
    }

    public static String getAdCode() {
        return "";
    }

    public static String getAdcode() {
        return getAdCode();
    }

    public static String getUserSetAdCode() {
        return "";
    }

    /** The result groups a search asks for; null for the server's usual ones. */
    public static String getGroupOut() {
        return null;
    }
}
