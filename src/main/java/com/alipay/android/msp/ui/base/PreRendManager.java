package com.alipay.android.msp.ui.base;

import android.app.Activity;

import com.alipay.android.msp.utils.LogUtil;

import java.lang.ref.WeakReference;

/**
 * The cashier's pre-render: a page that comes up is the page a business's next windows may be
 * drawn for ahead of time; it is forgotten when it goes.
 */
public final class PreRendManager {
    private static final PreRendManager INSTANCE = new PreRendManager();
    private volatile WeakReference<Activity> mActivity;

    public static PreRendManager getInstance() {
        return INSTANCE;
    }

    public void preRender(Activity activity, int bizId, String tplId) {
        mActivity = new WeakReference<Activity>(activity);
        LogUtil.record(1, "PreRendManager:preRender", "bizId=" + bizId + " tplId=" + tplId);
    }

    public void onActivityDestroy(Activity activity) {
        WeakReference<Activity> ref = mActivity;
        if (ref != null && ref.get() == activity) {
            mActivity = null;
        }
    }
}
