/*
 * Parcelable holder for the path of a transfer file, returned by SyncManager.startSync and read by
 * RestoreTask.
 */
package com.alipay.android.phone.fulllinktracker.internal.sync;

import android.os.Parcel;
import android.os.Parcelable;

public final class SyncData implements Parcelable {

    private String transferFilePath;

    SyncData(String transferFilePath) {
        this.transferFilePath = transferFilePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null path is written as an empty string, so after a round trip it reads back as "",
        // which RestoreTask treats as missing.
        dest.writeString(transferFilePath != null ? transferFilePath : "");
    }

    public String getTransferFilePath() {
        return transferFilePath;
    }

    public static final Creator<SyncData> CREATOR = new Creator<SyncData>() {
        public SyncData createFromParcel(Parcel in) {
            return new SyncData(in);
        }

        public SyncData[] newArray(int size) {
            return new SyncData[size];
        }
    };

    private SyncData(Parcel in) {
        transferFilePath = in.readString();
    }

}
