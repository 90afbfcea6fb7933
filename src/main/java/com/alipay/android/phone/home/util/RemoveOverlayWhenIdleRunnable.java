/*
 * Removes an AsyncClick's overlay window and ends its HandlerThread once that thread's message
 * queue goes idle. It runs on the thread whose queue it watches, because
 * StopLayoutTrackingRunnable posts it through a handler on that thread's looper. While the overlay
 * is pressed, it reposts itself after 500 ms and tries again instead of removing anything.
 */
package com.alipay.android.phone.home.util;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MessageQueue;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

public class RemoveOverlayWhenIdleRunnable implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    final AsyncClick      asyncClick;
    final Handler handler;
    final HandlerThread   thread;

    public RemoveOverlayWhenIdleRunnable(final AsyncClick asyncClick, final Handler handler, final HandlerThread handlerThread) {
        this.asyncClick = asyncClick;
        this.handler = handler;
        this.thread = handlerThread;
    }

    @Override
    public void run() {
        if(!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported){
            final RemoveOverlayWhenIdleRunnable self = this;
            // Looper.myQueue is the looper thread's own queue, so the check waits until pending
            // layout updates have drained.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public boolean queueIdle() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "queueIdle()", new Class[0], Boolean.TYPE);
                    if (proxyResult.isSupported) {
                        return (Boolean) proxyResult.result;
                    }
                    // A pressed overlay reposts this runnable, which registers a fresh idle
                    // handler. Returning false drops the current handler in both branches.
                    if (asyncClick.overlayView.isPressed()) {
                        handler.postDelayed(self, 500);
                    } else {
                        asyncClick.overlayView.setOnClickListener(null);
                        asyncClick.overlayView.setClickable(false);
                        // The window is removed only if a layout pass added it. Clearing the flag
                        // first keeps a second run from removing it again.
                        if (asyncClick.overlayAdded) {
                            asyncClick.overlayAdded = false;
                            if (asyncClick.windowManager != null) {
                                asyncClick.windowManager.removeView(asyncClick.overlayView);
                            }
                        }
                        // quitSafely, from API 18, lets messages already due run first, while quit
                        // drops every pending message.
                        if(Build.VERSION.SDK_INT >= 18) {
                            thread.quitSafely();
                        } else {
                            thread.quit();
                        }
                    }
                    return false;
                }
            });
        }
    }
}
