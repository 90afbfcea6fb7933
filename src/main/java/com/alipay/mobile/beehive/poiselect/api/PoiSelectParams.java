package com.alipay.mobile.beehive.poiselect.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The place picker's options as its list reads them: the kinds of places asked for
 * ({@code poiType}), the city asked for ({@code name}), the search radius in metres (0 or less keeps the search's own), and whether
 * the located city shows. Parcelable (PoiSelectParamsCreator rebuilds it).
 */
public class PoiSelectParams implements Parcelable {
    public static final Creator CREATOR = new PoiSelectParamsCreator();

    public String poiType;
    public String name;
    public int radius;
    public boolean showLocatedCity;

    public PoiSelectParams() {
    }

    PoiSelectParams(Parcel in) {
        poiType = in.readString();
        name = in.readString();
        radius = in.readInt();
        showLocatedCity = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(poiType);
        dest.writeString(name);
        dest.writeInt(radius);
        dest.writeByte((byte) (showLocatedCity ? 1 : 0));
    }
}
