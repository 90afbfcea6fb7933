package com.alipay.mobile.nebulax.resource.api.prepare;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the prepare of an app start records for its log: the app and version, how the info was
 * requested and whether the app runs offline, the start url, and the times (ms) of the prepare and
 * of its request, download and install stages (0 when a stage did not run). It goes to the app's
 * process with the finish or fail message, so it is parcelable.
 */
public class PrepareData implements Parcelable {

    private String appId;
    private String version;
    private String requestMode;
    private String offlineMode;
    private String nbUrl;
    private long beginTime;
    private long endTime;
    private long requestBeginTime;
    private long requestEndTime;
    private long downloadTime;
    private long downloadEndTime;
    private long installTime;
    private long installEndTime;

    public PrepareData() {
    }

    protected PrepareData(Parcel in) {
        appId = in.readString();
        version = in.readString();
        requestMode = in.readString();
        offlineMode = in.readString();
        nbUrl = in.readString();
        beginTime = in.readLong();
        endTime = in.readLong();
        requestBeginTime = in.readLong();
        requestEndTime = in.readLong();
        downloadTime = in.readLong();
        downloadEndTime = in.readLong();
        installTime = in.readLong();
        installEndTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(version);
        dest.writeString(requestMode);
        dest.writeString(offlineMode);
        dest.writeString(nbUrl);
        dest.writeLong(beginTime);
        dest.writeLong(endTime);
        dest.writeLong(requestBeginTime);
        dest.writeLong(requestEndTime);
        dest.writeLong(downloadTime);
        dest.writeLong(downloadEndTime);
        dest.writeLong(installTime);
        dest.writeLong(installEndTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PrepareData> CREATOR = new Creator<PrepareData>() {
        @Override
        public PrepareData createFromParcel(Parcel in) {
            return new PrepareData(in);
        }

        @Override
        public PrepareData[] newArray(int size) {
            return new PrepareData[size];
        }
    };

    public String getAppId() {
        return appId;
    }

    public String getVersion() {
        return version;
    }

    public String getRequestMode() {
        return requestMode;
    }

    public String getOfflineMode() {
        return offlineMode;
    }

    public String getNbUrl() {
        return nbUrl;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getRequestBeginTime() {
        return requestBeginTime;
    }

    public void setRequestBeginTime(long requestBeginTime) {
        this.requestBeginTime = requestBeginTime;
    }

    public long getRequestEndTime() {
        return requestEndTime;
    }

    public void setRequestEndTime(long requestEndTime) {
        this.requestEndTime = requestEndTime;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public long getDownloadEndTime() {
        return downloadEndTime;
    }

    public long getInstallTime() {
        return installTime;
    }

    public long getInstallEndTime() {
        return installEndTime;
    }
}
