/*
 * Worker thread that takes requests from a shared blocking queue one at a time. A canceled request
 * gets onFinish and one that can no longer retry gets onFail(null). Otherwise sendMessage runs,
 * and a true result hands the request to its own retry. quit sets a flag and interrupts, and the
 * loop ends only when an interrupted take finds that flag set.
 */
package com.alipay.mobile.socialcommonsdk.api.sender;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.api.sender.request.IRequest;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class NetworkDispatcher extends Thread {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final BlockingQueue<IRequest> requestQueue;
    /**
     * volatile so the flag written by quit on another thread is seen by this loop.
     */
    private volatile boolean quitRequested = false;

    public NetworkDispatcher(LinkedBlockingQueue<IRequest> requestQueue) {
        this.requestQueue = requestQueue;
    }

    public void quit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "quit()",
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        quitRequested = true;
        interrupt();
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()",
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Lowers this thread to Android's background priority before the loop starts.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {

            SocialLogger.info("cm", "NetworkDispatcher running");
            IRequest request;
            try {
                request = requestQueue.take();
            } catch (InterruptedException e) {
                // We may have been interrupted because it was time to quit.
                if (quitRequested) {
                    return;
                }
                // An interrupt without a quit request is ignored and the thread waits again.
                continue;
            }
            SocialLogger.info("cm","NetworkDispatcher got request " + request.getRequestId());
            try {
                if (request.isCanceled()) {
                    SocialLogger.info("cm", "NetworkDispatcher request canceled " + request.getRequestId());
                    request.onFinish();
                    continue;
                }
                // When canRetry is false the request fails without another send attempt.
                if(!request.canRetry()){
                    SocialLogger.info("cm", "NetworkDispatcher request " + request.getRequestId() + "out of time or out of retry count :" +request.getTryCount());
                    request.onFail(null);
                    continue;
                }
                boolean needRetry = request.sendMessage();
                if (needRetry) {
                    SocialLogger.info("cm", "NetworkDispatcher retry " + request.getRequestId());
                    request.retry();
                }

            } catch (Exception e) {
                SocialLogger.error("cm", e);
                // Any exception from these calls fails the request with a null argument, and the
                // loop carries on with the next one.
                request.onFail(null);
            }

        }
    }
}
