package com.alipay.mobile.beehive.cityselect.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A city of the city picker: its name, administrative code (adCode), pinyin and English name,
 * province, whether it is in mainland China, its level, a url to open, and the business's own
 * values (bizmap: "bizAreaId", "citySource" ...). Parcelable, so that lists of cities go to the
 * picker in a Bundle.
 */
public class CityVO implements Serializable, Parcelable {
    public String city;
    public String adCode;
    public String pinyin;
    public String enName;
    public String province;
    public String areaLevel;
    public String url;
    public boolean isMainLand = true;
    public HashMap<String, String> bizmap;

    public CityVO() {
    }

    public CityVO(String city, boolean isMainLand) {
        this.city = city;
        this.isMainLand = isMainLand;
    }

    protected CityVO(Parcel in) {
        city = in.readString();
        adCode = in.readString();
        pinyin = in.readString();
        enName = in.readString();
        province = in.readString();
        areaLevel = in.readString();
        url = in.readString();
        isMainLand = in.readByte() != 0;
        bizmap = (HashMap<String, String>) in.readSerializable();
    }

    public static final Creator<CityVO> CREATOR = new Creator<CityVO>() {
        @Override
        public CityVO createFromParcel(Parcel in) {
            return new CityVO(in);
        }

        @Override
        public CityVO[] newArray(int size) {
            return new CityVO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(city);
        dest.writeString(adCode);
        dest.writeString(pinyin);
        dest.writeString(enName);
        dest.writeString(province);
        dest.writeString(areaLevel);
        dest.writeString(url);
        dest.writeByte((byte) (isMainLand ? 1 : 0));
        dest.writeSerializable(bizmap);
    }

    @Override
    public String toString() {
        return "CityVO{city=" + city + ", adCode=" + adCode + "}";
    }
}
