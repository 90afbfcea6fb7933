/*
 * Advances an IPager one page at a time on a repeating Handler timer. The timer starts when the
 * pager's view attaches to a window and stops when it detaches. The pager must be a View, because
 * the constructor casts it to register for attach events. destroy unregisters the listener and
 * cancels any pending step.
 */
package com.lorrezo.android.mist.flex.node.paging;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.util.KbdLog;

public class AutoRunner implements View.OnAttachStateChangeListener {

    private Handler handler = new Handler(Looper.myLooper());
    private long interval = 3000;
    private boolean running = true;
    private IPager pager;

    public AutoRunner(IPager pager) {
        this.pager = pager;
        ((View)pager).addOnAttachStateChangeListener(this);
    }

    public void destroy() {
        ((View)pager).removeOnAttachStateChangeListener(this);
        stop();
    }

    /**
     * running is checked again after autoScrollToNext, because that call may stop the runner. The
     * runnable removes its own pending posts first, so only one step stays queued. The next step
     * then runs interval milliseconds later.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            if(MistCore.getInstance().isDebug()){
                KbdLog.d("AutoRunner autoScrollToNext. current:" + pager.getCurrentPage());
            }
            pager.autoScrollToNext();
            handler.removeCallbacks(this);
            if(running){
                handler.postAtTime(this, SystemClock.uptimeMillis() + interval);
            }
        }
    };

    public AutoRunner setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        start();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        stop();
    }

    public void start() {
        running = true;
        // Clearing any pending post first means a repeated start, such as a second attach,
        // restarts the countdown instead of queuing a second timer.
        handler.removeCallbacks(scrollRunnable);
        handler.postAtTime(scrollRunnable, AutoRunner.this, SystemClock.uptimeMillis() + interval);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(scrollRunnable);
    }
}
