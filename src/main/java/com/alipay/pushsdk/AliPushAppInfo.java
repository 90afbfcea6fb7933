package com.alipay.pushsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a start of the push service hands it (in its intent's extras under "appinfo_parcelable"):
 * what triggered the start ("0" the job scheduler's restart of the service).
 */
public class AliPushAppInfo implements Parcelable {

    private String trigger;

    public AliPushAppInfo() {
    }

    protected AliPushAppInfo(Parcel in) {
        trigger = in.readString();
    }

    public void setTrigger(String trigger) {
        this.trigger = trigger;
    }

    public String getTrigger() {
        return trigger;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(trigger);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AliPushAppInfo> CREATOR = new Creator<AliPushAppInfo>() {
        @Override
        public AliPushAppInfo createFromParcel(Parcel in) {
            return new AliPushAppInfo(in);
        }

        @Override
        public AliPushAppInfo[] newArray(int size) {
            return new AliPushAppInfo[size];
        }
    };
}
