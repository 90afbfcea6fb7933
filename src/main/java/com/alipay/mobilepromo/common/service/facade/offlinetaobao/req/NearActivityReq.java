/*
 * Request for a nearby activity lookup that holds latitude and longitude as strings plus one
 * string for each of two beacon kinds. Every field is read and written through plain getters and
 * setters, with no validation or parsing.
 */
package com.alipay.mobilepromo.common.service.facade.offlinetaobao.req;

import com.alipay.mobilepromo.common.service.facade.common.util.ToString;

import java.io.Serializable;

public class NearActivityReq extends ToString implements Serializable {
    private String latitude;//纬度
    private String longitude;//经度
    /**
     * Beacon data is kept as one opaque string per kind, and nothing in this class splits or
     * checks it.
     */
    private String abeacons;
    private String ibeacons;

    public String getAbeacons() {
        return abeacons;
    }

    public String getIbeacons() {
        return ibeacons;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setAbeacons(String abeacons) {
        this.abeacons = abeacons;
    }

    public void setIbeacons(String ibeacons) {
        this.ibeacons = ibeacons;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
