package com.alipay.mobile.framework.service.ext.download;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.AlipayApplication;

import java.io.File;

/**
 * A file to download: its address, the file name to save it as, the title and description shown
 * while it downloads (with a notification when asked), the app it is for, and whether the
 * downloaded package is installed when done. It travels in intents to the download service.
 */
public class DownloadRequest implements Parcelable {

    /** Where the app center keeps its downloads, under the program's external files folder. */
    private static final String DOWNLOAD_DIR = "com.alipay.android.phone.openplatform" + File.separator + "downloads";

    private String downloadUrl;
    private String fileName;
    private String title;
    private String description;
    private String appId;
    private boolean showRunningNotification;
    private boolean autoInstall;

    public DownloadRequest() {
    }

    protected DownloadRequest(Parcel in) {
        downloadUrl = in.readString();
        fileName = in.readString();
        title = in.readString();
        description = in.readString();
        appId = in.readString();
        showRunningNotification = in.readByte() != 0;
        autoInstall = in.readByte() != 0;
    }

    public static final Creator<DownloadRequest> CREATOR = new Creator<DownloadRequest>() {
        @Override
        public DownloadRequest createFromParcel(Parcel in) {
            return new DownloadRequest(in);
        }

        @Override
        public DownloadRequest[] newArray(int size) {
            return new DownloadRequest[size];
        }
    };

    /**
     * The folder downloads go to: the app center's downloads folder in the program's external
     * files folder (made when missing); null when there is no external storage.
     */
    public static String getDefaultDownloadDir() {
        AlipayApplication application = AlipayApplication.getInstance();
        if (application == null) {
            return null;
        }
        Context context = application.getApplicationContext();
        File externalDir = context.getExternalFilesDir(null);
        if (externalDir == null) {
            return null;
        }
        File dir = new File(externalDir, DOWNLOAD_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(downloadUrl);
        dest.writeString(fileName);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(appId);
        dest.writeByte((byte) (showRunningNotification ? 1 : 0));
        dest.writeByte((byte) (autoInstall ? 1 : 0));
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public boolean isShowRunningNotification() {
        return showRunningNotification;
    }

    public void setShowRunningNotification(boolean showRunningNotification) {
        this.showRunningNotification = showRunningNotification;
    }

    public boolean isAutoInstall() {
        return autoInstall;
    }

    public void setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
    }
}
