package com.alipay.mobile.framework.service.impl;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationErrorResult;
import com.alipay.mobile.common.lbs.LBSLocationListener;
import com.alipay.mobile.common.lbs.LBSLocationManagerProxy;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.framework.service.OnLBSLocationListener;
import com.alipay.mobile.framework.service.OnLBSLocationNewListener;

import com.alipay.mobile.map.model.LBSWifiInfo;
import com.alipay.mobile.map.model.LBSWifiItemInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Locates through the location proxy (the device's location providers). Each listener's request
 * is kept until stopLocation, so that it can be removed; a failure also reaches a new listener
 * with its details.
 */
public class LBSLocationManagerServiceImpl extends LBSLocationManagerService {

    private final Map<OnLBSLocationListener, LBSLocationListener> mRequests =
            new HashMap<OnLBSLocationListener, LBSLocationListener>();

    private Context context() {
        return getMicroApplicationContext().getApplicationContext();
    }

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
        synchronized (mRequests) {
            for (LBSLocationListener listener : mRequests.values()) {
                LBSLocationManagerProxy.getInstance().removeUpdates(context(), listener);
            }
            mRequests.clear();
        }
    }

    @Override
    public LBSLocation getLastKnownLocation() {
        return LBSLocationManagerProxy.getInstance().getLastKnownLocation(context());
    }

    @Override
    public LBSLocation getLastKnownLocation(LBSLocationRequest request) {
        LBSLocation location = getLastKnownLocation();
        if (location == null || request == null || request.getCacheTimeInterval() <= 0) {
            return location;
        }
        long age = System.currentTimeMillis() - location.getTime();
        return age <= request.getCacheTimeInterval() ? location : null;
    }

    @Override
    public void locationWithRequest(LBSLocationRequest request, final OnLBSLocationListener listener) {
        if (listener == null) {
            return;
        }
        LBSLocationListener proxyListener = new LBSLocationListener() {
            @Override
            public void onLocationUpdate(LBSLocation location) {
                listener.onLocationUpdate(location);
            }

            @Override
            public void onLocationFailed(int errorCode) {
                if (listener instanceof OnLBSLocationNewListener) {
                    ((OnLBSLocationNewListener) listener).onLocationFailed(
                            new LBSLocationErrorResult(errorCode, "location failed: " + errorCode));
                } else {
                    listener.onLocationFailed(errorCode);
                }
            }
        };
        synchronized (mRequests) {
            LBSLocationListener old = mRequests.put(listener, proxyListener);
            if (old != null) {
                LBSLocationManagerProxy.getInstance().removeUpdates(context(), old);
            }
        }
        LBSLocationManagerProxy.getInstance().requestLocationUpdates(context(), request, proxyListener);
    }

    @Override
    public void stopLocation(OnLBSLocationListener listener) {
        LBSLocationListener proxyListener;
        synchronized (mRequests) {
            proxyListener = mRequests.remove(listener);
        }
        if (proxyListener != null) {
            LBSLocationManagerProxy.getInstance().removeUpdates(context(), proxyListener);
        }
    }

    @Override
    public LBSWifiInfo getWifiScanResults(String bizType, int max) {
        try {
            WifiManager wifi = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi == null) {
                return null;
            }
            LBSWifiItemInfo connected = null;
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null && info.getBSSID() != null) {
                String ssid = info.getSSID();
                if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }
                connected = new LBSWifiItemInfo(ssid == null ? "" : ssid, info.getBSSID(), info.getRssi());
            }
            List<ScanResult> scan = wifi.getScanResults();
            List<ScanResult> sorted = scan == null ? new ArrayList<ScanResult>() : new ArrayList<ScanResult>(scan);
            Collections.sort(sorted, new Comparator<ScanResult>() {
                @Override
                public int compare(ScanResult a, ScanResult b) {
                    return b.level - a.level;
                }
            });
            List<LBSWifiItemInfo> items = new ArrayList<LBSWifiItemInfo>();
            for (ScanResult result : sorted) {
                if (items.size() >= max) {
                    break;
                }
                items.add(new LBSWifiItemInfo(result.SSID == null ? "" : result.SSID, result.BSSID, result.level));
            }
            return new LBSWifiInfo(connected, items);
        } catch (SecurityException e) {
            return null;
        }
    }
}
