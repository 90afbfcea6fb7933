package com.alipay.mobile.common.transport.download;

import com.alipay.mobile.common.transport.http.HttpUrlRequest;

/** A download of a URL into a file (the path). */
public class DownloadRequest extends HttpUrlRequest {

    private String path;
    private boolean needProgress = true;
    private boolean urgentResource;
    private boolean onlyWifiRequest;

    public DownloadRequest(String url) {
        super(url);
    }

    public DownloadRequest(String url, String path) {
        super(url);
        this.path = path;
    }

    public String getDownloadUrl() {
        return getUrl();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The file the download is written to. */
    public String getTargetFileName() {
        return path;
    }

    public boolean isNeedProgress() {
        return needProgress;
    }

    public void setNeedProgress(boolean needProgress) {
        this.needProgress = needProgress;
    }

    public boolean isUrgentResource() {
        return urgentResource;
    }

    public void setUrgentResource(boolean urgentResource) {
        this.urgentResource = urgentResource;
    }

    public boolean isOnlyWifiRequest() {
        return onlyWifiRequest;
    }

    public void setOnlyWifiRequest(boolean onlyWifiRequest) {
        this.onlyWifiRequest = onlyWifiRequest;
    }
}
