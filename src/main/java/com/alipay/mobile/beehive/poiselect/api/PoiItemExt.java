package com.alipay.mobile.beehive.poiselect.api;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.map.model.LatLonPoint;

import java.io.Serializable;

/** A place picked in the place picker: its id, name, address, region and position. */
public class PoiItemExt implements Serializable {
    private String poiId;
    private String title;
    private String snippet;
    private LatLonPoint latLonPoint;
    private String url;
    private String website;
    private String shopID;
    private String country;
    private String state;
    private String provinceName;
    private String cityName;
    private String adName;
    private boolean locateOverseas;
    private String dtLogMonitor;
    private transient Bitmap resizeBmp;

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public void setLatLonPoint(LatLonPoint latLonPoint) {
        this.latLonPoint = latLonPoint;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getShopID() {
        return shopID;
    }

    public void setShopID(String shopID) {
        this.shopID = shopID;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public boolean isLocateOverseas() {
        return locateOverseas;
    }

    public void setLocateOverseas(boolean locateOverseas) {
        this.locateOverseas = locateOverseas;
    }

    public String getDtLogMonitor() {
        return dtLogMonitor;
    }

    public void setDtLogMonitor(String dtLogMonitor) {
        this.dtLogMonitor = dtLogMonitor;
    }

    public Bitmap getResizeBmp() {
        return resizeBmp;
    }

    public void setResizeBmp(Bitmap resizeBmp) {
        this.resizeBmp = resizeBmp;
    }

    /** The place as the H5 page gets it. */
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        json.put("poiId", poiId);
        json.put("title", title);
        json.put("snippet", snippet);
        json.put("url", url);
        json.put("country", country);
        json.put("provinceName", provinceName);
        json.put("cityName", cityName);
        json.put("adName", adName);
        if (latLonPoint != null) {
            json.put("latitude", latLonPoint.getLatitude());
            json.put("longitude", latLonPoint.getLongitude());
        }
        return json;
    }

    /**
     * The scheme that opens this place: its shop page when it is a shop, else the place by its
     * id, name and address.
     */
    public String buildUrl() {
        StringBuilder url = new StringBuilder("alipays://platformapi/startapp?appId=20000238&target=merchant");
        if (shopID != null && shopID.length() > 0) {
            url.append("&shopId=").append(android.net.Uri.encode(shopID));
        }
        if (poiId != null && poiId.length() > 0) {
            url.append("&poiId=").append(android.net.Uri.encode(poiId));
        }
        if (title != null) {
            url.append("&title=").append(android.net.Uri.encode(title));
        }
        if (snippet != null) {
            url.append("&snippet=").append(android.net.Uri.encode(snippet));
        }
        return url.toString();
    }
}
