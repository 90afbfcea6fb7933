/*
 * Builds Google Maps geo URIs, and view intents aimed at the Google Maps app, for a place given by
 * coordinates and an optional search label. The intent helpers delegate to generateGoogleMapUri,
 * and the three-argument form uses the default zoom.
 */
package com.alipay.android.phone.wallet.o2ointl.shopdetail.util;

import android.content.Intent;
import android.net.Uri;

import com.alipay.mobile.common.logging.LogCatLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 *
 * 位置的工具类
 */
public class LocationUtils {
    public static final int GOOGLE_MAP_DEFAULT_ZOOM = 10;
    public static final String GOOGLE_MAP_PACKAGE_NAME  = "com.google.android.apps.maps";

    private LocationUtils() { }

    /**
     *
     * @param searchText 地址描述，用来搜索
     * @param longitude 经度
     * @param latitude 纬度
     * @return google map intent
     */
    public static Intent generateGoogleMapIntent(String searchText, double longitude, double latitude) {
        return generateGoogleMapIntent(searchText, longitude, latitude, GOOGLE_MAP_DEFAULT_ZOOM);
    }

    /**
     *
     * @param searchText 地址描述，用来搜索
     * @param longitude 经度
     * @param latitude 纬度
     * @param zoom 地图放大倍数
     * @return google map intent
     */
    public static Intent generateGoogleMapIntent(String searchText, double longitude, double latitude, int zoom) {
        Uri uri = generateGoogleMapUri(searchText, longitude, latitude, zoom);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Setting the package limits the intent to the Google Maps app; if that app is not
        // installed, startActivity throws ActivityNotFoundException.
        intent.setPackage(GOOGLE_MAP_PACKAGE_NAME);
        return intent;
    }

    /**
     * @param searchText 地址描述
     * @param longitude 经度
     * @param latitude 纬度
     * @param zoom 地图放大倍数（大于 0 时才加入）
     * @return google uri
     */
    public static Uri generateGoogleMapUri(String searchText, double longitude, double latitude, int zoom) {
        StringBuilder mapUrlBuilder = new StringBuilder();
        // The geo:0,0 form with q puts the coordinates in the query, latitude first: latitude 22.3
        // and longitude 114.1 give geo:0,0?q=22.3,114.1.
        mapUrlBuilder.append("geo:0,0?");
        mapUrlBuilder.append("q=");
        mapUrlBuilder.append(latitude);
        mapUrlBuilder.append(",");
        mapUrlBuilder.append(longitude);

        if (searchText != null) {
            searchText = searchText.trim();
            if (searchText.length() != 0) {
                try {
                    // The label is URL-encoded before it goes in parentheses, so "Main St" becomes
                    // (Main+St); if encoding fails, the trimmed raw text is used.
                    searchText = URLEncoder.encode(searchText, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    LogCatLog.e(LocationUtils.class.getSimpleName(), e);
                }
                mapUrlBuilder.append("(");
                mapUrlBuilder.append(searchText);
                mapUrlBuilder.append(")");
            }

        }

        if (zoom > 0) {
            mapUrlBuilder.append("&z=");
            mapUrlBuilder.append(zoom);
        }
        return Uri.parse(mapUrlBuilder.toString());
    }

}
