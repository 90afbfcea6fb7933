package com.alipay.mobile.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A login's information handed between processes as a Parcelable; rebuilt by
 * {@link LoginInfoCreator} through the Parcel constructor. No caller in the tree reads or writes a
 * field of it, so it carries none.
 */
public class LoginInfo implements Parcelable {

    public static final Parcelable.Creator<LoginInfo> CREATOR = new LoginInfoCreator();

    public LoginInfo() {
    }

    LoginInfo(Parcel source) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
