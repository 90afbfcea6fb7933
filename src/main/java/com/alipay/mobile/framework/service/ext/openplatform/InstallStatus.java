package com.alipay.mobile.framework.service.ext.openplatform;

import com.alipay.mobile.framework.service.ext.openplatform.app.App;

/**
 * What an app tells its observers while its package is fetched and installed: the app, the
 * status (2 download started, 3 downloading, with the progress in percent, 4 download failed,
 * 5 downloaded, 7 install failed, 8 installed) and the download progress.
 */
public class InstallStatus {

    private final App app;
    private final int status;
    private final int downLoadProgress;

    public InstallStatus(App app, int status, int downLoadProgress) {
        this.app = app;
        this.status = status;
        this.downLoadProgress = downLoadProgress;
    }

    public App getApp() {
        return app;
    }

    public int getStatus() {
        return status;
    }

    public int getDownLoadProgress() {
        return downLoadProgress;
    }
}
