/*
 * Rebuilds LoginInfo objects from a Parcel by passing the parcel to LoginInfo's Parcel
 * constructor, and allocates LoginInfo arrays of the requested size.
 */
package com.alipay.mobile.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class LoginInfoCreator implements Parcelable.Creator<LoginInfo> {
    @Override // android.os.Parcelable.Creator
    public LoginInfo createFromParcel(Parcel source) {
        return new LoginInfo(source);
    }

    @Override // android.os.Parcelable.Creator
    public LoginInfo[] newArray(int size) {
        return new LoginInfo[size];
    }
}
