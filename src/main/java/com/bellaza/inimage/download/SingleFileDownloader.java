/*
 * Downloads one file through the multimedia file service and reports the result through a
 * FileCallback. download stores the callback and url. It then either fails at once for an empty
 * url or hands the url to the file service with a DownloadCallback2. Success and failure are
 * posted through a Handler created in the constructor, so they arrive on the thread that built
 * this downloader.
 */
package com.bellaza.inimage.download;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.bellaza.inimage.InSDKEntrance;

/** 下载单个文件 */
public class SingleFileDownloader {
    private final String TAG = "SingleFileDownloader";
    private Handler handler;
    /**
     * Overwritten by each download call, so one instance tracks only its latest download.
     */
    FileCallback callback;
    private Context context;
    boolean done;
    private String url;
    private MultimediaFileService fileService;

    public SingleFileDownloader(Context context) {
        this.context = context;
        // Bound to the constructing thread's Looper, so the constructor must run on a thread that
        // has one.
        this.handler = new Handler();
        fileService = (MultimediaFileService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(MultimediaFileService.class.getName());
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    final void postFailure(String id) {
        handler.post(new FailureRunnable(this, id));
    }

    private void downloadFile(String id, String url, String target) {
        // An empty url fails through the handler instead of calling back directly, so the callback
        // still arrives asynchronously.
        if (TextUtils.isEmpty(url)) {
            postFailure(id);
        } else {
            DownloadCallback2 callback = new DownloadCallback2(this, id);
            fileService.downLoad(url, callback, InSDKEntrance.getDownloadBiz());
        }
    }

    final void postSuccess(String id) {
        handler.post(new SuccessRunnable(this, id));
    }

    public void download(String id, String url, String target, FileCallback callback) {
        this.callback = callback;
        this.url = url;
        downloadFile(id, url, target);
    }


}
