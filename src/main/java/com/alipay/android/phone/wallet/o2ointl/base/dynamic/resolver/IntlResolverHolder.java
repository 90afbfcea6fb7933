/*
 * Wraps a template's root view and the data bound to it, for use by resolvers. bindHolder must run
 * before any method that reads mTemplateContext or mBizData, such as bindView, getEnv, the
 * interface lookups or newSpmTracker. Interface lookups and extra biz data go through the
 * DynamicInterfaceManager stored in the env under _interfaceManager, the key the processor writes.
 * Tracker builders combine the bound data with the current location.
 */
package com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oLBSLocation;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.adapter.DynamicInterfaceManager;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmHandler;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmTracker;
import com.alipay.android.phone.wallet.o2ointl.base.utils.O2oIntlLbsManager;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.Actor;
import com.lorrezo.android.mist.core.MistLayoutInflater;
import com.lorrezo.android.mist.core.MistViewBinder;

import java.util.Map;

public class IntlResolverHolder extends IResolver.ResolverHolder {
    public Context mContext;
    public View mRootView;

    public JSONObject mBizData;
    public TemplateContext mTemplateContext;

    public IntlResolverHolder(View rootView) {
        this.mRootView = rootView;
        this.mContext = this.mRootView.getContext();
    }

    /**
     * Called by IntlResolver.resolve before bindInternal. The context data must be a JSONObject,
     * or the cast fails.
     */
    public void bindHolder(TemplateContext templateContext) {
        mTemplateContext = templateContext;
        mBizData = (JSONObject) templateContext.data;
    }

    public void bindRootView() {
        bindView(this.mRootView, this.mBizData);
    }

    public void bindView(View view, JSONObject data) {
        // Binds with a fresh default Actor.
        bindView(view, data, new Actor());
    }

    public void bindView(View view, JSONObject data, Actor actor) {
        MistViewBinder.from().bind(mTemplateContext.env, mTemplateContext.model, data, view, actor);
    }

    public <T extends View> T findViewWithTag(String tag) {
        return this.mRootView.findViewWithTag(tag);
    }

    /**
     * Reads from the interface manager's extra data, not from mBizData. The cast is unchecked, so
     * a wrong type fails where the result is assigned, and the result is null when no manager is
     * present.
     */
    public <T> T getBizDataWithType(String key) {
        T result = (T) getExtraBizData(key);

        return result;
    }

    public Context getContext() {
        return mContext;
    }

    @DrawableRes
    public int getDrawableResId(String iconName) {
        // Looks the name up in the fixed package. Android's getIdentifier returns 0 when the name
        // is not found.
        return getResourceId(iconName, "drawable");
    }

    public DynamicInterfaceManager getDynamicInterfaceManager() {
        // Null when the env holds no manager.
        return (DynamicInterfaceManager) mTemplateContext.env.get("_interfaceManager");
    }

    public Env getEnv() {
        return mTemplateContext.env;
    }

    public Object getExtraBizData(String key) {
        DynamicInterfaceManager interfaceManager = getDynamicInterfaceManager();

        return interfaceManager != null ? interfaceManager.getExtraBizData(key) : null;
    }

    public JSONObject getResolverConfig() {
        // Null when the bound data has no _config object.
        return mBizData.getJSONObject("_config");
    }

    public IntlResolverHolder getResolverHolder() {
        return this;
    }

    @DrawableRes
    public int getResourceId(String iconName, String type) {
        return this.mContext.getResources().getIdentifier(iconName, type,
                "com.alipay.android.phone.wallet.o2ointl");
    }

    public View getRootView() {
        return mRootView;
    }

    public IntlSpmHandler getSpmHandler() {
        return this.queryInterface(IntlSpmHandler.class);
    }

    public View inflate(String layoutName, ViewGroup root, boolean attachToRoot) {
        return MistLayoutInflater.from(mContext).inflate(layoutName, root, attachToRoot);
    }

    /**
     * Combines the spm C replacement, the seed id, any _spmExtras map, statisticId,
     * userlabelRuleId and the current coordinates.
     */
    public IntlSpmTracker newSpmTracker(String spmSeedId) {
        IntlSpmTracker tracker = IntlSpmTracker
                .newInstance(this.getSpmHandler())
                .setSpmIdReplace_c(mBizData.getString("_spmIdReplace_c"))
                .setSeedID(spmSeedId);

        Object extVal = mBizData.get("_spmExtras");
        // The instanceof test already excludes null.
        if (extVal != null && extVal instanceof Map) {
            tracker.addExtParams((Map) extVal);
        }

        tracker.addExtParam("statisticId",
                mBizData.getString("statisticId"));
        tracker.addExtParam("userlabelRuleId",
                mBizData.getString("userlabelRuleId"));

        O2oLBSLocation lbsLocation = O2oIntlLbsManager.getInstance().getValidLbsLocation();

        if (lbsLocation != null) {
            tracker.addExtParam("longitude", lbsLocation.getLongitude());
            tracker.addExtParam("latitude", lbsLocation.getLatitude());
        } else {
            // -360 marks an unknown location
            tracker.addExtParam("longitude", -360);
            tracker.addExtParam("latitude", -360);
        }

        return tracker;
    }

    public IntlSpmTracker newSpmTrackerWithBizData(String spmSeedId) {
        // Also passes the whole bound data to the tracker's handleBizData.
        return this.newSpmTracker(spmSeedId).handleBizData(this.mBizData);
    }

    public <T> T queryInterface(Class<T> interfaceClass) {
        DynamicInterfaceManager interfaceManager = getDynamicInterfaceManager();

        return interfaceManager != null ? interfaceManager.queryInterface(interfaceClass) : null;
    }

    /**
     * Hook called by IntlResolver.doExposureSpm between building the tracker and sending the
     * exposure.
     */
    public void updateExposureTracker(IntlSpmTracker tracker) {
        // IntlResolverHolder什么都不做
    }

    /**
     * Builds a separate tracker only to tag the view. doExposureSpm builds another one for the
     * exposure itself.
     */
    public void setViewSpmTag(View view, String spmSeedId) {
        IntlSpmTracker tracker = this.newSpmTracker(spmSeedId);
        tracker.setViewSpmTag(view);
    }

    public void setVisibility(int visibility) {
        this.mRootView.setVisibility(visibility);
    }
}
