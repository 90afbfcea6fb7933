/*
 * Runs one bracelet authentication at a time for the process. handleAsyncMessage starts a
 * BraceletTask on a fresh single-thread executor and marks the adapter busy. finishAuth ends the
 * run by closing the fingerprint screen, sending the result bundle, stopping the worker and
 * disconnecting the bracelet. Every method that touches isAuthing or the executor is synchronized
 * on the one instance, so a start and a finish can't interleave.
 */
package com.alipay.security.mobile.alipayauthenticatorservice.bracelet.xiaomi;

import android.content.Context;
import android.os.Bundle;

import com.alipay.security.mobile.alipayauthenticatorservice.bracelet.ui.UIUtil;
import com.alipay.security.mobile.alipayauthenticatorservice.message.MessageCenter;
import com.alipay.security.mobile.auth.AuthenticatorLOG;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class BraceletAdapter {
    /**
     * Created from the first caller's context, and contexts passed to later getInstance calls are
     * ignored.
     */
    private static BraceletAdapter adapter;
    private boolean isAuthing = false;

    private Future<?> mRunningThread;
    private ExecutorService mExecutor;
    private Context mContext;

    private BraceletAdapter(Context context) {
        this.mContext = context;
    }

    public synchronized static BraceletAdapter getInstance(Context context) {
        if (adapter == null) {
            adapter = new BraceletAdapter(context);
        }
        return adapter;
    }

    public synchronized void handleAsyncMessage(Bundle data) {
        // A second request while one is running is dropped, and no response is sent for it.
        if (isAuthing()) {
            AuthenticatorLOG.error("BA", "call twice, return");
            return;
        }
        try {
            // Stops any task and executor left from an earlier run before the fields are replaced.
            closeThread();
            mExecutor = null;
            mRunningThread = null;
            mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    return new Thread(runnable);
                }
            });
            BraceletTask task = new BraceletTask(mContext, data);
            mRunningThread = mExecutor.submit(task);
            if (data != null) {
                data.getInt("KEY_OPERATIONT_TYPE");
            }
            isAuthing = true;
            return;
        } catch (Exception e) {
            AuthenticatorLOG.error("BA", e);
            // The flag is set first because finishAuth only cleans up and sends the error result
            // while isAuthing is true.
            isAuthing = true;
            finishAuth(BraceletDataUtil.constructResultBundle(6, 101));
        }
    }

    private synchronized void closeThread() {
        try {
            if (mRunningThread != null && !mRunningThread.isDone()) {
                // cancel(true) interrupts the worker thread if it is running, and shutdownNow then
                // keeps the executor from taking more work.
                mRunningThread.cancel(true);
            }
        } catch (Exception e) {

        }
        try {
            if (mExecutor != null) {
                mExecutor.shutdownNow();
            }
        } catch (Exception e) {

        }
        try {
            if (mRunningThread != null && mRunningThread.isDone()) {
                mRunningThread = null;
            }
        } catch (Exception e) {

        }
        try {
            if (mExecutor != null && mExecutor.isTerminated()) {
                mExecutor = null;
            }
        } catch (Exception e) {

        }
    }

    public synchronized void finishAuth(Bundle bundle) {
        try {
            if (isAuthing) {
                UIUtil.closeFPActivity(mContext);
                if (bundle != null) {
                    MessageCenter.sendResponseMessage(mContext, bundle);
                }
                closeThread();
                BraceletConnectorAdapter.getInstance(mContext).disconnect();
            }
        } finally {
            // Cleared in finally so that a failure while closing the screen or sending the message
            // can't leave the adapter refusing every new request.
            isAuthing = false;
        }
    }

    public synchronized boolean isAuthing() {
        return isAuthing;
    }
}
