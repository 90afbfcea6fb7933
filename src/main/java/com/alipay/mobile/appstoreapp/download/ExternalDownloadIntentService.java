/*
 * Takes download command intents one at a time on the IntentService worker thread and hands them
 * to CommandExecutor, with the service as context. App-center intents carry a list of requests
 * under "request", and the others carry one request there, which is wrapped in a one-item list.
 */
package com.alipay.mobile.appstoreapp.download;

import android.app.IntentService;
import android.content.Intent;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.ext.download.DownloadRequest;

import java.util.ArrayList;

/**
 * external Download IntentService
 * @classname ExternalDownloadIntentService
 *
 */

public class ExternalDownloadIntentService extends IntentService {

    /**
     * consturt method
     */
    public ExternalDownloadIntentService() {
        //  调用基类的构造函数并指定工作线程的名字
        super("ExternalDownloadIntentService");

    }

    @Override
    public void onCreate(){
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if(intent != null){
            try {
                IntentParams params = new IntentParams(intent);
                // handleCommand also gets the whole intent, because the cancel path reads its URL
                // and confirm flag from it.
                params.command = intent.getStringExtra("command");
                final boolean isUsedInAppCenter = intent.getBooleanExtra("isUsedInAppCenter",false);
                if(isUsedInAppCenter){
                    params.requestList = intent.getParcelableArrayListExtra("request");
                }else{
                    params.requestList = new ArrayList<DownloadRequest>();
                    // A missing request adds a null item, which handleCommand skips.
                    DownloadRequest downloadRequest = (DownloadRequest)intent.getParcelableExtra("request");
                    params.requestList.add(downloadRequest);
                }

                LogCatLog.i("ExternalDownloadIntentService","isUsedInAppCenter=>"+ isUsedInAppCenter+" ;requestList.size=>"+params.requestList.size());
                CommandExecutor.getInstance().handleCommand(this, intent, params.command, params.requestList);

            } catch (Exception e) {
                // Any exception, such as the null list from a missing app-center extra failing on
                // size(), is logged at debug level and dropped.
                LogCatLog.d("ExternalDownloadIntentService", "intent error: " + e.getMessage());
            }
        }
    }

    /**
     * Holds the values read from one intent while it is handled.
     */
    private final class IntentParams {
        public IntentParams(Intent intent) {
            this.intent = intent;
        }

        String command = null;
        ArrayList<DownloadRequest> requestList;
        Intent intent = null;
    }
}
