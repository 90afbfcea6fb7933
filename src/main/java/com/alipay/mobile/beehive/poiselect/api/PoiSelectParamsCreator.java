/*
 * Parcelable creator that rebuilds PoiSelectParams through its Parcel constructor and builds typed
 * PoiSelectParams arrays of the requested size.
 */
package com.alipay.mobile.beehive.poiselect.api;

import android.os.Parcel;
import android.os.Parcelable;

final class PoiSelectParamsCreator implements Parcelable.Creator {
    PoiSelectParamsCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        return new PoiSelectParams(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PoiSelectParams[size];
    }
}
