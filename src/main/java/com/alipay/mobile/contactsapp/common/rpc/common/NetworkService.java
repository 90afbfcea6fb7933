package com.alipay.mobile.contactsapp.common.rpc.common;

import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;

/**
 * Runs a group-fund or group job off the UI thread: the callback's onPreExecute on the UI thread,
 * then the job's doAsyncBizJob on the urgent executor, then onPostExecute on the UI thread with
 * what the job returned. A job that throws gets onCancelled instead. The pages show and dismiss
 * their own progress dialogs.
 */
public class NetworkService {

    private static final String TAG = "NetworkService";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * The first argument is true at every call; what it chose is not known from the callers, and
     * the job runs the same way either way.
     */
    public static void doAsyncJob(boolean unused, final IAsyncBizJob job, final IUiCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onPreExecute();
                }
                ThreadExecutorUtil.acquireUrgentExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        Object result;
                        try {
                            result = job.doAsyncBizJob(null);
                        } catch (Exception e) {
                            LoggerFactory.getTraceLogger().error(TAG, e);
                            MAIN.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onCancelled();
                                    }
                                }
                            });
                            return;
                        }
                        final Object answer = result;
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onPostExecute(answer);
                                }
                            }
                        });
                    }
                });
            }
        });
    }
}
