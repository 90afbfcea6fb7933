package com.alipay.android.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.framework.app.ActivityApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * The entry app (20000001): the tab launcher. The tab launcher fragment starts it when it
 * attaches and hands it its activity. A start of it by another app names the tab to show
 * ("actionType": the tab's app id) and the parameters for that tab, which the tab takes once
 * (getAndClearBundle); the launcher activity is then brought to the front, and the launcher
 * switches to the tab when it resumes. It keeps the launcher's current tab and which content each
 * tab slot holds (by the slot's index).
 */
public class TabLauncherApp extends ActivityApplication {

    /** The parameter naming the tab to show. */
    public static final String KEY_ACTION_TYPE = "actionType";
    /** Set by the tab launcher fragment when it starts the app itself. */
    public static final String KEY_FRAGMENT_LAUNCH = "TabLauncherFragmentLaunch";
    /** The home tab, shown first. */
    public static final String HOME_TAB_ID = "20000002";

    private volatile String mTabId = HOME_TAB_ID;
    private final Map<String, String> mTabMaps = new HashMap<String, String>();
    private final Map<String, Bundle> mBundles = new HashMap<String, Bundle>();

    public String getTabId() {
        return mTabId;
    }

    public void setTabId(String tabId) {
        mTabId = tabId;
    }

    /** The content (app id) that each tab slot holds, by the slot's index. */
    public Map<String, String> getTabMaps() {
        return mTabMaps;
    }

    /** The parameters last given for the tab, taken once (an empty bundle when there are none). */
    public Bundle getAndClearBundle(String tabId) {
        Bundle bundle;
        synchronized (mBundles) {
            bundle = mBundles.remove(tabId);
        }
        return bundle == null ? new Bundle() : bundle;
    }

    @Override
    public String getEntryClassName() {
        return "com.eg.android.AlipayGphone.AlipayLogin";
    }

    @Override
    protected void onCreate(Bundle params) {
        takeParams(params);
    }

    @Override
    protected void onStart() {
    }

    @Override
    protected void onRestart(Bundle params) {
        takeParams(params);
        if (params != null && params.getBoolean(KEY_FRAGMENT_LAUNCH, false)) {
            return;
        }
        Activity launcher = getTopActivity();
        if (launcher != null && !launcher.isFinishing()) {
            Intent intent = new Intent(launcher, launcher.getClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            getMicroApplicationContext().startActivity(this, intent);
        }
    }

    @Override
    protected void onStop() {
    }

    @Override
    protected void onDestroy(Bundle params) {
        synchronized (mBundles) {
            mBundles.clear();
        }
    }

    private void takeParams(Bundle params) {
        if (params == null) {
            return;
        }
        String tabId = params.getString(KEY_ACTION_TYPE);
        if (!TextUtils.isEmpty(tabId)) {
            mTabId = tabId;
            synchronized (mBundles) {
                mBundles.put(tabId, new Bundle(params));
            }
        }
    }
}
