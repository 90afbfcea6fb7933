/*
 * A text-only banner that slides down from above and hides itself after 3000 ms, with no click
 * handling. Its PAUSE_ACTION has the same value as HeadLineTip's, so one local broadcast stops
 * both kinds of banner. stop, called by the receiver or on detach, hides it and cancels the
 * pending auto-hide.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.headline;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alipay.android.phone.discovery.o2ohome.R;

public class HeadLineUpdateTip extends FrameLayout {
    /**
     * 停止广播的action name
     */
    public static final String            PAUSE_ACTION = "HeadLineTip.removeTip";
    private BroadcastReceiver             stopReceiver = new BroadcastReceiver() {
                                                           @Override
                                                           public void onReceive(Context context, Intent intent) {
                                                               stop();
                                                           }
                                                       };
    private ObjectAnimator                slideAnimator;
    private TextView textView;
    public HeadLineUpdateTip(Context context) {
        super(context);
        init(context);
    }

    public HeadLineUpdateTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private Runnable hideTask  = new Runnable() {
                                   @Override
                                   public void run() {
                                       hide();
                                   }
                               };

    /**
     * Does nothing if already GONE; otherwise ending the animator moves Y to its final value.
     */
    private void hide() {
        if (getVisibility() != View.GONE) {
            setVisibility(View.GONE);
            slideAnimator.end();
        }
    }

    public void init(Context context) {

        LayoutInflater.from(context).inflate(R.layout.kb_headline_refresh_tip, this);
         textView = (TextView) findViewById(R.id.tipText);
        // Moves Y from -200 to 0 over 1400 ms, the same slide HeadLineTip uses.
        slideAnimator = ObjectAnimator.ofFloat(this, "Y", -200, 0);
        slideAnimator.setDuration(1400);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        IntentFilter intentFilter = new IntentFilter("com.alipay.android.phone.discovery.o2ohome.O2oWidgetGroup.onPause");
        intentFilter.addAction(PAUSE_ACTION);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(stopReceiver, intentFilter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(stopReceiver);
        stop();
    }

    /**
     * The text is replaced on every call, but the 3000 ms timer starts only when the view was not
     * visible, so new text does not extend the display.
     */
    public void showTip(String tip) {
        textView.setText(tip);
        if(getVisibility()!= View.VISIBLE) {
            slideAnimator.start();
            setVisibility(View.VISIBLE);
            postDelayed(hideTask, 3000);
        }
    }

    public void stop(){
        hide();
        removeCallbacks(hideTask);
    }


}
