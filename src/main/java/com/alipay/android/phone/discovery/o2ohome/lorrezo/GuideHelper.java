/*
 * Holds a context, a guide container and an OrderGuide created with the helper, and offers
 * lifecycle hooks for resume, pause, scroll, UI update and destroy; each hook writes a debug log
 * line, and onPause also obtains the shared O2oMaskRequest instance.
 */
package com.alipay.android.phone.discovery.o2ohome.lorrezo;

import android.content.Context;
import android.widget.FrameLayout;

import com.alipay.android.phone.discovery.o2ohome.Marketing.O2oMaskRequest;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;
import com.lorrezo.android.o2ohome.view.OrderGuide;

public class GuideHelper {

    private static final String TAG = GuideHelper.class.getSimpleName();
    /**
     * 上下文
     */
    Context context;

    /**
     * 引导容器
     */
    FrameLayout guideContainer;

    /**
     * 新用户引导
     */
    OrderGuide mOrderGuide = new OrderGuide();

    /**
     * Only stores the two references; no view is added to the container here.
     */
    public GuideHelper(Context context, FrameLayout guideContainer){
        this.context = context;
        this.guideContainer = guideContainer;
    }

    public void onResume() {

        O2OLog.getInstance().debug(TAG, "onResume");
    }

    public void onPause() {

        O2OLog.getInstance().debug(TAG, "onPause");

        O2oMaskRequest.getInstance();
    }

    public void onUserScroll() {

        O2OLog.getInstance().debug(TAG, "onUserScroll");
    }

    public void onUpdateUI() {

        O2OLog.getInstance().debug(TAG, "onUpdateUI");
    }

    public void onDestroy() {

        O2OLog.getInstance().debug(TAG, "onDestroy");
    }
}
