package com.alipay.mobile.nebula.appcenter.download;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * One file to download outside pages: the app (id, version) it belongs to, its url, the file
 * name to keep it under and the scene that asked for it. A scene starting with "preDownload" is a
 * download ahead of need.
 */
public class H5DownloadRequest implements Parcelable {

    private static final String PRE_DOWNLOAD = "preDownload";

    private String appId;
    private String version;
    private String downloadUrl;
    private String fileName;
    private String targetFileName;
    private String description;
    private String scene;
    private boolean needProgress;

    public H5DownloadRequest() {
    }

    protected H5DownloadRequest(Parcel in) {
        appId = in.readString();
        version = in.readString();
        downloadUrl = in.readString();
        fileName = in.readString();
        targetFileName = in.readString();
        description = in.readString();
        scene = in.readString();
        needProgress = in.readByte() != 0;
    }

    /** True for the scenes of downloads ahead of need. */
    public static boolean isFromPreDownload(String scene) {
        return scene != null && scene.startsWith(PRE_DOWNLOAD);
    }

    /** The folder downloads go to when the request names none. */
    public static String getDefaultDownloadDir(Context context) {
        if (context == null) {
            return null;
        }
        File dir = context.getExternalFilesDir("download");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        return dir.getAbsolutePath();
    }

    public boolean isFromPreDownload() {
        return isFromPreDownload(getScene());
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTargetFileName() {
        return targetFileName;
    }

    public void setTargetFileName(String targetFileName) {
        this.targetFileName = targetFileName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** Whether the download shows its progress (a notification). */
    public boolean isNeedProgress() {
        return needProgress;
    }

    public void setNeedProgress(boolean needProgress) {
        this.needProgress = needProgress;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getAppId());
        dest.writeString(getVersion());
        dest.writeString(getDownloadUrl());
        dest.writeString(getFileName());
        dest.writeString(getTargetFileName());
        dest.writeString(getDescription());
        dest.writeString(getScene());
        dest.writeByte((byte) (isNeedProgress() ? 1 : 0));
    }

    public static final Creator<H5DownloadRequest> CREATOR = new Creator<H5DownloadRequest>() {
        @Override
        public H5DownloadRequest createFromParcel(Parcel in) {
            return new H5DownloadRequest(in);
        }

        @Override
        public H5DownloadRequest[] newArray(int size) {
            return new H5DownloadRequest[size];
        }
    };
}
