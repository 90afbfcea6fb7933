package com.alipay.mobile.common.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.File;
import java.util.UUID;

/**
 * What the device is: model, brand, system, screen, and its ids. The phone's hardware ids cannot
 * be read by an app, so the device id is one made on first use and kept in the app's storage.
 */
public class DeviceInfo {

    private static final String PREFS = "device_info";
    private static volatile DeviceInfo instance;

    private final Context context;
    private String mDid;
    private String mUtDid;
    private String mClientKey;
    private final String mMobileModel = Build.MODEL;
    private final String mMobileBrand = Build.BRAND;
    private final String mSystemVersion = Build.VERSION.RELEASE;
    private int mScreenWidth;
    private int mScreenHeight;
    private float mDencity;
    private boolean mRooted;

    private DeviceInfo(Context context) {
        this.context = context;
        init();
    }

    public static synchronized DeviceInfo createInstance(Context context) {
        if (instance == null) {
            Context app = context == null ? null : context.getApplicationContext();
            instance = new DeviceInfo(app == null ? context : app);
        }
        return instance;
    }

    public static DeviceInfo getInstance() {
        if (instance == null) {
            return createInstance(LoggerFactory.getLogContext().getApplicationContext());
        }
        return instance;
    }

    /** Reads the figures again. */
    public static synchronized DeviceInfo forceRefreashInstance() {
        if (instance != null) {
            instance.init();
        }
        return getInstance();
    }

    private void init() {
        if (context == null) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        mDencity = dm.density;
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        mDid = sp.getString("did", null);
        if (mDid == null) {
            mDid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("did", mDid).apply();
        }
        mUtDid = sp.getString("utdid", null);
        if (mUtDid == null) {
            refreashUtDid();
        }
        mClientKey = mDid.substring(0, 10);
        mRooted = new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }

    /** Makes a new utdid and keeps it. */
    public void refreashUtDid() {
        mUtDid = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        if (context != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("utdid", mUtDid).apply();
        }
    }

    public String getmDid() {
        return mDid;
    }

    public String getUtDid() {
        return mUtDid;
    }

    public String getmClientKey() {
        return mClientKey;
    }

    /** The hardware id cannot be read: the device id stands for it. */
    public String getImei() {
        return mDid == null ? "" : mDid.substring(0, 15);
    }

    /** The subscriber id cannot be read: the device id stands for it. */
    public String getImsi() {
        return mDid == null ? "" : mDid.substring(15, 30);
    }

    /** "imsi|imei", as the gateway takes the client id. */
    public String getClientId() {
        return getImsi() + "|" + getImei();
    }

    public String getmMobileModel() {
        return mMobileModel;
    }

    public String getmMobileBrand() {
        return mMobileBrand;
    }

    public String getmSystemVersion() {
        return mSystemVersion;
    }

    public String getOsVersion() {
        return mSystemVersion;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    public int getmScreenWidth() {
        return mScreenWidth;
    }

    public int getmScreenHeight() {
        return mScreenHeight;
    }

    public float getDencity() {
        return mDencity;
    }

    /** "width*height". */
    public String getResolution() {
        return mScreenWidth + "*" + mScreenHeight;
    }

    public boolean ismRooted() {
        return mRooted;
    }

    public String getUserAgent() {
        return System.getProperty("http.agent", "");
    }

    public String getCellInfo() {
        return "";
    }

    public String getOperator() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? "" : tm.getNetworkOperatorName();
        } catch (Throwable t) {
            return "";
        }
    }

    public String getAccessPoint() {
        WifiInfo info = getWifiInfo();
        return info == null ? "" : info.getSSID();
    }

    public String getSSID() {
        return getAccessPoint();
    }

    /** The last known latitude, or null. */
    public String getLatitude() {
        android.location.Location location = lastLocation();
        return location == null ? null : String.valueOf(location.getLatitude());
    }

    /** The last known longitude, or null. */
    public String getLongitude() {
        android.location.Location location = lastLocation();
        return location == null ? null : String.valueOf(location.getLongitude());
    }

    private android.location.Location lastLocation() {
        try {
            android.location.LocationManager lm =
                    (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            android.location.Location best = null;
            for (String provider : lm.getProviders(true)) {
                android.location.Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
            return best;
        } catch (Throwable t) {
            return null;
        }
    }

    public String getMacAddress() {
        WifiInfo info = getWifiInfo();
        return info == null ? "" : info.getMacAddress();
    }

    private WifiInfo getWifiInfo() {
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            return wm == null ? null : wm.getConnectionInfo();
        } catch (Throwable t) {
            return null;
        }
    }

    /** A folder of the given name in the app's external files (internal files when none). */
    public String getExternalStoragePath(String name) {
        File base = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            base = context.getExternalFilesDir(null);
        }
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
