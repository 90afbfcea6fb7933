/*
 * Shows a one-time answer guide as a popup under an anchor view, sized to fill the rest of the
 * screen. The popup is built lazily on the first show and reused. When the host is not a
 * HeadlineActivity, a local broadcast receiver is registered while the popup is up so that the
 * host's pause broadcast dismisses it. dismiss unregisters it, and the registered flag keeps
 * registration and unregistration paired.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.headline;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alipay.android.phone.discovery.o2ohome.R;
import com.alipay.android.phone.o2o.o2ocommon.services.O2oLifeCircleService;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

public class HeadLineAnswerGuide implements View.OnClickListener {
    Context context;
    PopupWindow mPopUp;

    /**
     * True when the context is not a HeadlineActivity. This changes the popup height and decides
     * whether the pause receiver is used.
     */
    boolean hasTabsActivity;
    boolean registered = false;

    /**
     * Listens for the widget group's pause action so the guide does not stay on screen after the
     * host pauses.
     */
    private BroadcastReceiver onPauseReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.alipay.android.phone.discovery.o2ohome.O2oWidgetGroup.onPause")) {
                dismiss();
            }
        }
    };

    public HeadLineAnswerGuide(Context context) {
        super();
        this.context = context;
        hasTabsActivity = !(context instanceof HeadlineActivity);
    }

    /**
     * Height runs from the anchor's bottom edge to the screen bottom. For example, with a 1920 px
     * screen and an anchor at y=400 that is 100 px tall, it is 1420 px, less 53 dp when hosted in
     * the tabs activity.
     */
    public void show(View anchor) {
        if (mPopUp == null) {
            View contentView = LayoutInflater.from(context)
                    .inflate(R.layout.kb_headline_answer_guide, null);
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            int height = CommonUtils.getScreenHeight() - location[1] - anchor.getHeight();
            // Inside HeadlineActivity the full height is kept and the second guide element is
            // lifted 30 dp instead.
            if (!hasTabsActivity) {
                ((ViewGroup.MarginLayoutParams) contentView.findViewById(R.id.guide_2).getLayoutParams())
                        .bottomMargin = CommonUtils.dp2Px(30);
            } else {
                height -= CommonUtils.dp2Px(53);
            }
            mPopUp = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, height,
                    false);
            contentView.findViewById(R.id.guide_3).setOnClickListener(this);
            contentView.findViewById(R.id.guide_4).setOnClickListener(this);
        }
        // Registers only once per visible period, so repeated show calls do not stack receivers.
        if (hasTabsActivity && !registered) {
            IntentFilter intentFilter = new IntentFilter(
                    "com.alipay.android.phone.discovery.o2ohome.O2oWidgetGroup.onPause");
            LocalBroadcastManager.getInstance(context).registerReceiver(onPauseReceiver,
                    intentFilter);
            registered = true;
        }
        // Style 0 shows the popup without an animation.
        mPopUp.setAnimationStyle(0);
        mPopUp.showAsDropDown(anchor);
    }

    public void dismiss() {
        if (mPopUp != null) {
            if (registered) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(onPauseReceiver);
                registered = false;
            }
            mPopUp.dismiss();
        }
    }

    /**
     * Both guide buttons close the popup. Only guide_3 also asks the life-circle service to turn
     * on the question push flag, which needs the context to be an Activity.
     */
    @Override public void onClick(View v) {
        mPopUp.dismiss();
        if (v.getId() == R.id.guide_3) {
            O2OLog.getInstance().debug("HeadLineAnswerGuide", "requestQuestionPushFlag");
            O2oLifeCircleService lifeCircleService = (O2oLifeCircleService) AlipayUtils
                    .getExtServiceByInterface(O2oLifeCircleService.class);
            if (lifeCircleService != null) {
                lifeCircleService.requestQuestionPushFlag((Activity) context, true);
            }
        }
    }
}
