package com.drabelio.android.phone.zdoc.cardmanager;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.security.bio.service.BioServiceManager;

/**
 * Holds the running document run: the host screen, its callback and the bio services, from the
 * start until the result is delivered.
 */
public class FalconTaskManager {
    private static final FalconTaskManager INSTANCE = new FalconTaskManager();

    public Activity activity;
    public CardManagerCallBack callback;
    public BioServiceManager bioServiceManager;

    private FalconTaskManager() {
    }

    public static FalconTaskManager getInstance() {
        return INSTANCE;
    }

    /**
     * Hands the guide page's choice to the host.
     *
     * @param closedByUser the user left the guide page (back key) rather than the page choosing
     */
    public void handleNaviResult(JSONObject result, boolean closedByUser) {
        if (callback != null) {
            callback.onNaviResult(result);
        }
    }

    /** The run is over: the screen, callback and services are let go. */
    public void release() {
        activity = null;
        callback = null;
        bioServiceManager = null;
    }
}
