/*
 * Starts a one-shot timeout on the main thread as soon as it is constructed. If cancelTimeout is
 * not called within the given milliseconds, the task logs and reports the tag, sets timedOut and
 * calls the listener.
 */
package com.alipay.mobile.blessingcard.helper;

import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogCatUtil;

public class GuaranteeHelper {

    private GuaranteeListener listener;
    private Handler handler ;
    private String bizTag;
    /**
     * Only the timeout task sets this, so it stays true even after a later cancelTimeout and is
     * never reset.
     */
    public boolean timedOut;


    public GuaranteeHelper(GuaranteeListener listener, String bizTag, long timeout) {

        this.listener = listener;
        this.bizTag = bizTag;
        handler = new Handler(Looper.getMainLooper());
        timedOut = false;
        // The countdown starts here, so callers cancel after construction rather than arming it
        // themselves.
        postDelayed(timeout);

    }

    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            LoggerFactory.getMonitorLogger().mtBizReport("NewYear2019", "load_lottie_timeout", bizTag, null);
            LogCatUtil.error("BlessingCard", "load_timeout:" + bizTag);
            timedOut = true;
            if (listener != null) {
                listener.onTimeout();
            }
        }
    };

    private void postDelayed(Long delay) {
        handler.postDelayed(timeoutTask, delay);
    }

    public final void cancelTimeout(){
        handler.removeCallbacks(timeoutTask);
    }

    public interface GuaranteeListener {
        public void onTimeout();
    }



}
