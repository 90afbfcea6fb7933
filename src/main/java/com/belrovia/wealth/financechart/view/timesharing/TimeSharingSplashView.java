/*
 * Pulsing marker dot that marks the latest point of a time-sharing line. A java.util.Timer fires
 * every 2 seconds on its own thread and posts a Runnable to the Activity's UI thread. That
 * Runnable starts a one-second ValueAnimator, whose updates set the halo alpha and radius and
 * invalidate the view. onDraw then paints a fading halo under a fixed solid dot.
 * startAnmiTimerIfNeeded schedules the work once until setTimerStarted(false) clears the guard.
 */
package com.belrovia.wealth.financechart.view.timesharing;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.financechart.R;
import com.belrovia.wealth.financechart.StockGraphicsUtils;

import java.util.Timer;
import java.util.TimerTask;

public class TimeSharingSplashView extends View {
    private static final String TAG = TimeSharingSplashView.class.getSimpleName();
    private Context mContext = null;
    /**
     * Guard checked by startAnmiTimerIfNeeded so repeated calls do not schedule extra tasks on the
     * timer.
     */
    private boolean timerStarted = false;
    /**
     * Can be injected through setTimer; it is created lazily only when still null at start time.
     */
    private Timer mTimer = null;

    /** 动画 **/
    private ValueAnimator mSplashAnimator;
    private Runnable mSplashRunnable;

    /** 动画参数，内圆外圆半径，动画值，颜色画笔**/
    private float mOutterRadius = 0;
    Paint paint = new Paint();
    /**
     * Halo alpha, 0 to 204, driven directly by the animator value.
     */
    private int mAlpha = 0;
    /**
     * Halo radius in dip, converted to pixels only at draw time.
     */
    private float mRadius = 0;

    public TimeSharingSplashView(Context context) {
        super(context);
        mContext = context;
        init();
    }
    public TimeSharingSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public TimeSharingSplashView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.chart_cross_line_color));
        mOutterRadius = StockGraphicsUtils.dip2px(getContext() , 2.5f);

    }

    public Timer getTimer() {
        return mTimer;
    }

    /**
     * Runs on the UI thread, where the animator can be started. The animator is built once and
     * reused, so the listeners are attached a single time.
     */
    private void doSplashAnim(){
       if (mSplashAnimator == null){
           // The value rises from 0 to 204 and falls back to 0 within one second, so the halo
           // fades in and then out. Each cycle ends within the 2 second timer period.
           mSplashAnimator = ValueAnimator.ofInt(0, 204 , 0);
           mSplashAnimator.setDuration(1000);
           mSplashAnimator.addListener(new Animator.AnimatorListener() {

               @Override
               public void onAnimationStart(Animator arg0) {
                   LoggerFactory.getTraceLogger().debug(TAG, "isDoingAnimatation start: true");
                   // Resets state at each run start so the radius can grow again from the
                   // baseline.
                   mAlpha = 0 ;
                   mRadius = 0;
               }
               @Override
               public void onAnimationRepeat(Animator arg0) {
                   LoggerFactory.getTraceLogger().debug(TAG, "isDoingAnimatation repeat: true");
               }
               @Override
               public void onAnimationEnd(Animator arg0) {
                   LoggerFactory.getTraceLogger().debug(TAG, "isDoingAnimatation end: false");
               }
               @Override
               public void onAnimationCancel(Animator arg0) {
                   LoggerFactory.getTraceLogger().debug(TAG, "isDoingAnimatation cancel: false");
               }
           });
           mSplashAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

               @Override
               public void onAnimationUpdate(ValueAnimator arg0) {
                   mAlpha = (Integer) arg0.getAnimatedValue();
                   //float 基线 2.5 变到 6
                   float f = (float) (2.5 + 3.5f * mAlpha/204.0);
                   // The radius only grows within a run. On the falling half it stays at 6 dip
                   // while the alpha drops, so the halo fades at full size.
                   if (f > mRadius) {
                       mRadius = f;
                   }
                   invalidate();
               }
           });
       }

        mSplashAnimator.start();

    }
    private void drawAnim(Canvas canvas) {


        // The shared centre sits 6.5 dip from the top-left corner on both axes, which leaves room
        // for the 6 dip halo.
        float x = StockGraphicsUtils.dip2px(getContext(), 6.5f) ;
        paint.setAlpha(mAlpha);
        paint.setStrokeWidth(StockGraphicsUtils.dip2px(getContext() , mRadius));
        canvas.drawCircle(x, x, StockGraphicsUtils.dip2px(getContext() , mRadius), paint);
        // Opaque alpha is restored so the inner dot of mOutterRadius (2.5 dip) is always solid on
        // top of the halo.
        paint.setAlpha(255);
        paint.setStrokeWidth(StockGraphicsUtils.dip2px(getContext(), 2.5f));
        canvas.drawCircle(x , x , mOutterRadius , paint);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawAnim(canvas);
    }
    public void setTimer(Timer timer) {
        mTimer = timer;
    }
    public void setTimerStarted(boolean started) {
        timerStarted = started;
    }

    /**
     * Schedules a task that starts immediately and repeats every 2000 ms. Calling again while
     * timerStarted is true does nothing.
     */
    public void startAnmiTimerIfNeeded() {
        if (!timerStarted) {
            timerStarted = true;
            if (mTimer == null) {
                mTimer = new Timer();
            }
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // The animation is only posted when the view's context is an Activity, because
                    // runOnUiThread is needed to leave the timer thread. With any other context
                    // the task runs but nothing animates.
                    if (mContext != null && mContext instanceof Activity) {
                        if (mSplashRunnable == null){
                            mSplashRunnable = new Runnable(){
                             public void run(){
                                 doSplashAnim();
                             }
                            };
                        }
                        ((Activity) mContext).runOnUiThread(mSplashRunnable);
                    }
                }
            };

            mTimer.schedule(task, 0, 2000);
        }
    }
}
