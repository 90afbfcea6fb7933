/*
 * Records a performance event through MonitorLogger the first time this unbound service is started
 * without extras, then defers to the base Service for its start mode. Starts whose intent has at
 * least one extra return START_NOT_STICKY at once and log nothing. The static bAlive flag is
 * shared by every instance in the process, so later starts without extras only write a trace line.
 */
package com.alipay.android.launcher.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.alipay.mobile.quinox.utils.MonitorLogger;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.HashMap;

public class DummyService extends Service {
    
    private static final String TAG = "DummyService";
    
    /**
     * Process-wide first-start flag; it is set in the finally block, so a throwing monitor call
     * still counts as the single report.
     */
    static boolean bAlive = false;

    public DummyService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; returning null means no client can bind to this service.
        return null;
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int iResult;
        if (intent != null &&
            intent.getExtras() != null &&
            intent.getExtras().size() > 0) {
            return START_NOT_STICKY;
        }

        if (!bAlive) {
            try {
                HashMap<String, String> extParams = new HashMap<String, String>();
                MonitorLogger.performance(
                        MonitorLogger.invokePerformanceBuilder(
                                MonitorLogger.createPerformanceBuilderObject(),
                                new String(new char[]{'n','a','t','i','v','e','d','a','e','m','o','n'}),
                                Integer.toString(1),
                                "dummy",
                                "dummy",
                                extParams));
                MonitorLogger.flush(false);
            } catch (Throwable t) {
                // A failure in the monitor calls is only logged, so the start always continues to
                // the base implementation.
                TraceLogger.w(TAG, t);
            } finally {
                bAlive = true;
            }
            TraceLogger.i(TAG, "d d s l");
        } else {
            TraceLogger.i(TAG, "d d s e");
        }

        // The base Service implementation supplies the default start mode; only extras-carrying
        // starts get START_NOT_STICKY directly.
        iResult = super.onStartCommand(intent, flags, startId);
        
        return iResult;
    }
}
