/*
 * Serializable popup data made of ten string fields, with duration and backgroundColor also kept
 * as raw strings, plus a toString that lists them all.
 */
package com.alipay.android.phone.wallet.o2ointl.base.data.model;

import java.io.Serializable;

public class WifiDiscoverInfo implements  Serializable {
    public String popupId;
    public String duration;
    public String title;
    public String iconUrl;
    public String desc;
    public String imageUrl;
    public String detailImageUrl;
    public String backgroundColor;
    public String jumpUrl;
    public String spmType;

    @Override
    public String toString() {
        // Prints every field in declaration order, each quoted; a null field appears as 'null', so
        // a missing value and the text null look alike.
        return "WifiDiscoverInfo{" +
                "popupId='" + popupId + '\'' +
                ", duration='" + duration + '\'' +
                ", title='" + title + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", desc='" + desc + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", detailImageUrl='" + detailImageUrl + '\'' +
                ", backgroundColor='" + backgroundColor + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", spmType='" + spmType + '\'' +
                '}';
    }
}
