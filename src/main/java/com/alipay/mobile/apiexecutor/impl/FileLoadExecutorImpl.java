/*
 * Entry point for loading a packaged text file. download queues a FileLoadTask on an IO executor
 * from TaskScheduleService, found lazily on the first call. The fileService field is filled by
 * FileLoadTask on its first download, and isWifiConnected is the network check that task applies
 * to Wi-Fi-only requests.
 */
package com.alipay.mobile.apiexecutor.impl;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.mobile.antui.excutor.FileLoadCallback;
import com.alipay.mobile.antui.excutor.FileLoadExecutor;
import com.alipay.mobile.antui.excutor.FileLoadRequest;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.concurrent.ThreadPoolExecutor;

public class FileLoadExecutorImpl implements FileLoadExecutor {
    private ThreadPoolExecutor executor;
    MultimediaFileService fileService;

    // 当前网络是否为WiFi
    static boolean isWifiConnected() {
        // "connectivity" is the Context.CONNECTIVITY_SERVICE name; with no active network this
        // yields null.
        NetworkInfo networkInfo = ((ConnectivityManager) LauncherApplicationAgent.getInstance().getApplicationContext().getSystemService("connectivity")).getActiveNetworkInfo();
        // Type 1 is ConnectivityManager.TYPE_WIFI, so mobile data or no network returns false.
        return networkInfo != null && networkInfo.getType() == 1;
    }

    public void download(FileLoadRequest param, FileLoadCallback callback) {
        if (executor == null) {
            executor = ((TaskScheduleService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName()))
                    .acquireExecutor(TaskScheduleService.ScheduleType.IO);
        }
        // No null check here; FileLoadTask itself does nothing for a null request or callback.
        executor.execute(new FileLoadTask(this, param, callback));
    }
}
