/*
 * A banner that slides down from above, shows a tip and hides itself after 6000 ms. Tapping it
 * logs the click, spins a loading icon and posts a "refresh" RouteMsgMerchantRequest for the label
 * last given to showTip. HeadLinePresenter instances subscribed for that label act on the message.
 * A local broadcast of either registered action, or detaching from the window, hides the banner
 * and cancels the pending auto-hide.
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
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alipay.android.phone.discovery.o2ohome.R;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.util.HeadLineTipUtils;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.model.RouteMsgMerchantRequest;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;

public class HeadLineTip extends FrameLayout {
    /**
     * 停止广播的action name
     */
    public static final String            PAUSE_ACTION = "HeadLineTip.removeTip";
    /**
     * Registered in onAttachedToWindow and unregistered in onDetachedFromWindow, so it only fires
     * while the view is attached.
     */
    private BroadcastReceiver             stopReceiver = new BroadcastReceiver() {
                                                           @Override
                                                           public void onReceive(Context context, Intent intent) {
                                                               stop();
                                                           }
                                                       };
    private ObjectAnimator                slideAnimator;
    private View                          loadingView;
    private RotateAnimation               rotateAnimation;
    private String spmId;
    private String labelId;
    public HeadLineTip(Context context) {
        super(context);
        init(context);
    }

    public HeadLineTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Posted by showTip and removed by stop or by a click.
     */
    private Runnable hideTask  = new Runnable() {
                                   @Override
                                   public void run() {
                                       hide();
                                   }
                               };

    /**
     * Does nothing if already GONE. Otherwise it ends the slide animator, which moves Y to its end
     * value, and stops the spinner.
     */
    private void hide() {
        if (getVisibility() != View.GONE) {
            setVisibility(View.GONE);
            slideAnimator.end();
            loadingView.clearAnimation();
        }
    }

    /**
     * The spm id depends on the host: the headline activity first, then the product id from the
     * log context. If none matches, spmId stays null.
     */
    public void init(Context context) {
        if (getContext() instanceof HeadlineActivity) {
            spmId = "a13.b1681.c300.d3473";
        } else if (LoggerFactory.getLogContext() != null && StringUtils.contains(LoggerFactory.getLogContext().getProductId(), "Android-container")) {
            spmId = "a13.b42.c300.d3473";
        } else if (LoggerFactory.getLogContext() != null && StringUtils.equals(LoggerFactory.getLogContext().getProductId(), "LORREZO_APP_ANDROID")) {
            spmId = "a13.b4184.c300.d3473";
        }
        LayoutInflater.from(context).inflate(R.layout.kb_headline_tip, this);

        loadingView = findViewById(R.id.loading);
        TextView loadingText = (TextView) findViewById(R.id.loadingText);
        loadingText.setText(HeadLineTipUtils.getTipText(getContext()));
        // Moves the view's Y from -200 to 0 over 1400 ms, so it slides in from above its final
        // place.
        slideAnimator = ObjectAnimator.ofFloat(this, "Y", -200, 0);
        slideAnimator.setDuration(1400);
        // Spins from 0 to 359 degrees about the icon's centre, once per second, repeating without
        // end (-1) at constant speed.
        rotateAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        View clickArea = findViewById(R.id.tipClickArea);
        SpmMonitorWrap.setViewSpmTag(spmId, clickArea);
        // Exposure is logged once here, when the view is built, not on each showTip.
        SpmMonitorWrap.behaviorExpose(getContext(), spmId, null);
        clickArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                SpmMonitorWrap.behaviorClick(getContext(), HeadLineTip.this.spmId);
                // Cancelling the auto-hide keeps the tip up while the reload runs; it then stays
                // until stop is called.
                removeCallbacks(hideTask);
                loadingView.clearAnimation();
                loadingView.startAnimation(rotateAnimation);

                RouteMsgMerchantRequest reloadMsg = new RouteMsgMerchantRequest();
                reloadMsg.setLabelId(labelId);
                // The "refresh" identifier is what makes the presenter scroll to the top and
                // replace its list.
                reloadMsg.setIdentifier("refresh");
                RouteManager.getInstance().post(reloadMsg);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Listens for a widget-group pause action as well as PAUSE_ACTION.
        IntentFilter intentFilter = new IntentFilter("com.alipay.android.phone.discovery.o2ohome.O2oWidgetGroup.onPause");
        intentFilter.addAction(PAUSE_ACTION);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(stopReceiver, intentFilter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(stopReceiver);
        // Stopping here also removes any posted hideTask, so it cannot run on a detached view.
        stop();
    }

    /**
     * labelId is updated on every call. The animation and the 6000 ms timer start only when not
     * already visible, so repeat calls do not extend the display.
     */
    public void showTip(String labelId) {
        this.labelId = labelId;
        if(getVisibility()!= View.VISIBLE) {
            slideAnimator.start();
            setVisibility(View.VISIBLE);
            postDelayed(hideTask, 6000);
        }
    }

    public void stop(){
        hide();
        removeCallbacks(hideTask);
    }


}
