package com.alipay.mobile.accountauthbiz;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the single sign-on service gives an authorized app over its binder: the SSO token and the
 * logged-in user's login id, user id and head image.
 */
public class AlipaySsoInfo implements Parcelable {

    public String sSsoToken;
    public String sLoginId;
    public String sUserId;
    public String sHeadImg;

    public AlipaySsoInfo() {
    }

    protected AlipaySsoInfo(Parcel in) {
        sSsoToken = in.readString();
        sLoginId = in.readString();
        sUserId = in.readString();
        sHeadImg = in.readString();
    }

    public static final Creator<AlipaySsoInfo> CREATOR = new Creator<AlipaySsoInfo>() {
        @Override
        public AlipaySsoInfo createFromParcel(Parcel in) {
            return new AlipaySsoInfo(in);
        }

        @Override
        public AlipaySsoInfo[] newArray(int size) {
            return new AlipaySsoInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sSsoToken);
        dest.writeString(sLoginId);
        dest.writeString(sUserId);
        dest.writeString(sHeadImg);
    }
}
