/*
 * Describes one package download: source URL, target file, app id and version, whether to install
 * afterwards and whether it is urgent. As a Parcelable it can be passed between processes. It also
 * resolves the shared default download folder under external storage, caching it in a static field
 * and creating it when missing, and tells whether a path lies in that folder.
 */
package com.alipay.mobile.nebulax.resource.api.download;

import android.content.Context;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.resource.api.util.FileUtils;

import java.io.File;

public class PackageDownloadRequest implements Parcelable {
    private static final String TAG = "NebulaXRes:PackageDownloadRequest";

    private String downloadUrl;
    private String fileName;
    private String filePath;
    private String appId;
    private String version;
    private boolean autoInstall;
    private boolean isUrgentResource;

    public PackageDownloadRequest() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them; changing one order without the
     * other scrambles every field after the change.
     */
    public PackageDownloadRequest(Parcel in) {
        downloadUrl = in.readString();
        fileName = in.readString();
        filePath = in.readString();
        appId = in.readString();
        version = in.readString();
        // Booleans travel as single bytes, with any non-zero byte meaning true.
        autoInstall = in.readByte() != 0;
        isUrgentResource = in.readByte() != 0;
    }

    public static final Creator<PackageDownloadRequest> CREATOR = new Creator<PackageDownloadRequest>() {
        @Override
        public PackageDownloadRequest createFromParcel(Parcel in) {
            return new PackageDownloadRequest(in);
        }

        @Override
        public PackageDownloadRequest[] newArray(int size) {
            return new PackageDownloadRequest[size];
        }
    };

    /**
     * Caches the last resolved folder for all callers; it is reused while it still starts with the
     * external storage root.
     */
    private static String sLastDestPath = null;
    /**
     * Returns the cache when it is valid. Otherwise it builds <external storage>/alipay/<package
     * name>/nebulaDownload/downloads and caches that, falling back to the old cache if building
     * throws.
     */
    private static String getAlipayAmrDownloadPath(Context context) {
        String downloadPath = null;
        try {
            // A cache that no longer begins with the current storage root is rebuilt below; an
            // error while reading the root clears it.
            if (sLastDestPath != null && sLastDestPath.startsWith(Environment.getExternalStorageDirectory().toString())) {
                return sLastDestPath;
            }
        } catch (Throwable tx) {
            sLastDestPath = null;
        }
        try {
            downloadPath = Environment.getExternalStorageDirectory() + File.separator
                    + "alipay" + File.separator + context.getPackageName() + File.separator + "nebulaDownload" + File.separator + "downloads";
            if (!TextUtils.isEmpty(downloadPath)) {
                sLastDestPath = downloadPath;
            }
        } catch (Throwable tx) {
            downloadPath = sLastDestPath;
        }
        // Folder creation runs on both fresh and fallback paths. A null path, from an exception
        // while the cache is empty, skips creation and is returned as null.
        if (!TextUtils.isEmpty(downloadPath) && !FileUtils.exists(downloadPath)) {
            NXLogger.d(TAG, " FileUtils mkdirs : " + downloadPath);
            FileUtils.mkdirs(downloadPath, true);
        }

        return downloadPath;
    }

    public static String getDefaultDownloadDir(Context context) {
        return getAlipayAmrDownloadPath(context);
    }

    /**
     * Plain substring test on nebulaDownload, so it matches the default folder and any other path
     * containing that text; null gives false.
     */
    public static boolean isInDownloadPath(String path) {
        return path == null ? false : path.contains("nebulaDownload");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must stay in step with the Parcel constructor.
        dest.writeString(downloadUrl);
        dest.writeString(fileName);
        dest.writeString(filePath);
        dest.writeString(appId);
        dest.writeString(version);
        dest.writeByte((byte) (autoInstall ? 1 : 0));
        dest.writeByte((byte) (isUrgentResource ? 1 : 0));
    }

    public String getAppId() {
        return appId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getVersion() {
        return version;
    }

    public boolean isAutoInstall() {
        return autoInstall;
    }

    public boolean isUrgentResource() {
        return isUrgentResource;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setIsUrgentResource(boolean isUrgentResource) {
        this.isUrgentResource = isUrgentResource;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
