/*
 * Adds exposure deduplication on top of O2oSpmHelper. Before an exposure is passed to the
 * superclass, the IntlSpmHandler supplied by the subclass is asked whether the exposure key was
 * already seen, and repeats are dropped. The key is the caller-set mExposureKey or, if that is
 * unset, the seed ID. Two static helpers read city codes from O2oIntlLbsManager for subclasses to
 * put into their parameters.
 */
package com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm;

import com.alipay.android.phone.wallet.o2ointl.base.behavor.O2oSpmHelper;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oLBSLocation;
import com.alipay.android.phone.wallet.o2ointl.base.utils.O2oIntlLbsManager;

/**
 * 用于处理SPM打点的基类
 */
public abstract class BaseDynamicSpmTracker<T extends O2oSpmHelper> extends O2oSpmHelper<T> {

    /**
     * 实际用于曝光判断的Key
     */
    protected Object mExposureKey;

    public BaseDynamicSpmTracker() {
        this("UC-OVERSEAS");
    }

    public BaseDynamicSpmTracker(String spmId) {
        super(spmId);
    }

    /**
     * 获取用于曝光去重的静态打点处理器
     */
    abstract protected IntlSpmHandler getStaticSpmHandlerInstance();

    public static String getCurrentCityCode() {
        O2oIntlLbsManager lbsManager = O2oIntlLbsManager.getInstance();
        return lbsManager.getCurrentCityCode();
    }

    /**
     * Returns null when the LBS manager holds no location yet, so callers must accept a null city
     * code.
     */
    public static String getLbsCityCode() {
        O2oIntlLbsManager lbsManager = O2oIntlLbsManager.getInstance();
        O2oLBSLocation lbsLocation = lbsManager.getLbsLocation();
        if (null != lbsLocation) {
            return lbsLocation.getCityAdcode();
        }
        return null;
    }

    /**
     * With no handler, every call reaches the superclass. With a handler, only the first call per
     * key does, because the handler records the key on that call. Trackers that share one handler
     * therefore share this history.
     */
    @Override
    public void exposure(Object sender) {
        IntlSpmHandler mapBuilder = getStaticSpmHandlerInstance();
        if (mapBuilder == null) {
            //避免没定义任何静态Key而出现不打曝光的情况
            super.exposure(sender);
        } else {
            if (!mapBuilder.exposure(getExposureKeyInternal())) {
                //已曝光过，return
                return;
            }
            super.exposure(sender);
        }
    }

    /**
     * 不去重的曝光
     */
    public void forceExposure(Object sender) {
        super.exposure(sender);
    }

    /**
     * 获取曝光Key，用户自己调用
     */
    public Object getExposureKey() {
        return mExposureKey;
    }

    /**
     * 内部用曝光Key，区分开用户自定义的和默认的SeedID
     */
    protected Object getExposureKeyInternal() {
        // Setting the key back to null through setExposureKey makes deduplication fall back to the
        // seed ID again.
        if (mExposureKey != null) {
            return mExposureKey;
        }
        return getSeedID();
    }

    /**
     * 设置曝光的Key
     *
     * @param exposureKey 需要区分是否曝光过的Key，不传默认是SeedId
     */
    @SuppressWarnings("unchecked")
    public T setExposureKey(Object exposureKey) {
        mExposureKey = exposureKey;
        // The unchecked cast holds only when T is the concrete subclass itself, as IntlSpmTracker
        // declares it.
        return (T) this;
    }
}
