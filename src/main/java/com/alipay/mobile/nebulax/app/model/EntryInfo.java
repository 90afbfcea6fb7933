package com.alipay.mobile.nebulax.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the loading screen of an app shows: its title, icon and slogan, and whether the app is offline.
 * It goes to the splash fragment in its arguments, so it is parcelable.
 */
public class EntryInfo implements Parcelable {

    public String title;
    public String iconUrl;
    public String slogan;
    public boolean isOffline;

    public EntryInfo() {
    }

    protected EntryInfo(Parcel in) {
        title = in.readString();
        iconUrl = in.readString();
        slogan = in.readString();
        isOffline = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(iconUrl);
        dest.writeString(slogan);
        dest.writeByte((byte) (isOffline ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EntryInfo> CREATOR = new Creator<EntryInfo>() {
        @Override
        public EntryInfo createFromParcel(Parcel in) {
            return new EntryInfo(in);
        }

        @Override
        public EntryInfo[] newArray(int size) {
            return new EntryInfo[size];
        }
    };
}
