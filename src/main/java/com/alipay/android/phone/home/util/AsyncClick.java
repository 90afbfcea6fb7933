/*
 * Keeps a transparent, non-focusable application window over a target view and moves it to follow
 * the target's layout. All window calls run on a dedicated HandlerThread. The constructor starts
 * that thread and builds the overlay and a global layout listener. setup attaches a click listener
 * that forwards to the target and registers the layout listener. From then on, each layout of the
 * target posts the overlay's position and size to the thread, which adds the window on the first
 * pass and updates it afterwards. destroy hands off to StopLayoutTrackingRunnable and
 * RemoveOverlayWhenIdleRunnable, which share overlayAdded with the layout task.
 */
package com.alipay.android.phone.home.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 异步点击类, 在单独的线程中管理覆盖在目标视图上的窗口
 */
public class AsyncClick {
    /**
     * Passed to each PatchProxy.proxy call in this class. A supported result skips the method
     * body.
     */
    public static ChangeQuickRedirect patchRedirect;
    public final View    overlayView;
    public final View    targetView;

    /**
     * Quit by RemoveOverlayWhenIdleRunnable. Its looper runs every add, update and removal of the
     * overlay window.
     */
    public HandlerThread handlerThread;
    public final Looper  looper;
    /**
     * Taken from the target's context. Every use checks it for null.
     */
    final WindowManager windowManager;
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    @SuppressWarnings("deprecation")
    public static void removeOnGlobalLayoutListener2(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if(!PatchProxy.proxy(new Object[]{view, listener}, null, patchRedirect, true, "removeOnGlobalLayoutListener(android.view.View,android.view.ViewTreeObserver$OnGlobalLayoutListener)", new Class[]{View.class, ViewTreeObserver.OnGlobalLayoutListener.class}, Void.TYPE).isSupported){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
            } else {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
            }
        }
    }

    /**
     * Gives each instance's thread a distinct name: the first is AsyncClick-0, the next
     * AsyncClick-1.
     */
    private static AtomicInteger threadCounter = new AtomicInteger(0);

    /**
     * @param targetView view to do click operation
     */
    @SuppressWarnings("deprecation")
    public AsyncClick(@NonNull final View targetView) {
         this.targetView = targetView;
        handlerThread = new HandlerThread("AsyncClick-" + threadCounter.getAndIncrement()) {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if(!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported){
                    try {
                        // super.run loops over posted tasks. A throwable from any task is logged
                        // here and ends the loop instead of reaching the thread's uncaught
                        // handler.
                        super.run();
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error("AsyncClick", e);
                    }
                }}
        };
        handlerThread.start();
        // getLooper waits until the started thread has created its looper, so start must come
        // first.
        looper = handlerThread.getLooper();
        windowManager = (WindowManager) targetView.getContext().getSystemService(Context.WINDOW_SERVICE);
        overlayView = new View(targetView.getContext().getApplicationContext());
        // This listener is only created here. The caller registers it, and StopLayoutTrackingRunnable removes
        // it.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect patchRedirect;
            @Override
            public void onGlobalLayout() {
                if(!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onGlobalLayout()", new Class[0], Void.TYPE).isSupported){
                    // Position and size are read on the layout thread and then handed to the looper
                    // thread. A target at (0, 300) puts the overlay's top-left corner at x=0,
                    // y=300 in window coordinates.
                    final int[] locations = new int[2];
                    targetView.getLocationInWindow(locations);
                    final int left = locations[0];
                    final int top = locations[1];
                    final int width = targetView.getWidth();
                    final int height = targetView.getHeight();
                    // A new Handler is made on each layout pass. The values are captured as finals
                    // because the runnable runs later on the looper thread.
                    new Handler(looper).post(new Runnable() {
                        public static ChangeQuickRedirect patchRedirect;
                        @Override
                        public void run() {
                            if(!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported){
                                // TYPE_APPLICATION with FLAG_NOT_FOCUSABLE lets the overlay take
                                // touches without taking key focus. LEFT|TOP gravity makes x and y
                                // offsets from the top-left corner.
                                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION);

                                layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                                layoutParams.width = width;
                                layoutParams.height = height;
                                // TRANSPARENT keeps the overlay invisible unless setBackground2
                                // gives it a drawable.
                                layoutParams.format = PixelFormat.TRANSPARENT;
                                layoutParams.x = left;
                                layoutParams.y = top;
                                // Only the looper thread sets the flag to true. The first pass
                                // adds the window, and later passes update it.
                                if (!overlayAdded) {
                                    overlayAdded = true;
                                    if (windowManager != null) {
                                        windowManager.addView(overlayView, layoutParams);
                                    }
                                } else {
                                    if (windowManager != null) {

                                        windowManager.updateViewLayout(overlayView, layoutParams);

                                    }
                                }
                            }
                        }
                    });
                }}
        };

    }

    /**
     * The overlay follows the target's layout from now on; a click on it reaches listener as a
     * click on the target.
     */
    public final void setup(View.OnClickListener listener) {
        // The click listener is set before the layout listener is registered, so the overlay
        // forwards clicks from the moment it is first added.
        overlayView.setOnClickListener(new ForwardOverlayClickListener(this, listener));
        targetView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Stops following the target; once the overlay's thread is idle and the overlay not pressed,
     * the overlay is removed and the thread ends. Called on the main thread.
     */
    public final void destroy() {
        // This handler wraps the same looper as the layout passes, so removal is queued behind any
        // pending add or update.
        Handler handler = new Handler(looper);
        // The stop step runs at once on the calling thread; only the removal is posted.
        new StopLayoutTrackingRunnable(this, handler, new RemoveOverlayWhenIdleRunnable(this, handler, handlerThread)).run();
    }

    /**
     * This flag is volatile because the looper thread writes it and RemoveOverlayWhenIdleRunnable reads and clears
     * it.
     */
    volatile boolean overlayAdded = false;

    /**
     * 设置 Overlay的 Backgroud
     * @param background
     */
    public final void setBackground2(final Drawable background) {
        // The drawable is applied on the looper thread, the same thread that adds and moves the
        // overlay.
        if(!PatchProxy.proxy(new Object[]{background}, this, patchRedirect, false, "setBackground(android.graphics.drawable.Drawable)", new Class[]{Drawable.class}, Void.TYPE).isSupported){
            new Handler(looper).post(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;
                @Override
                public void run() {
                    if(!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported){
                        overlayView.setBackgroundDrawable(background);
                    }
                }
            });
        }
    }

}
