/*
 * Holds the single root of the exposure tree, a pool for reusing exposures, and a pause flag.
 * flushExposures walks every exposure bound to the root unless paused. The obtain and recycle
 * calls pass straight through to the pool.
 */
package com.alipay.android.render.engine.log.exposure;

import com.alipay.android.render.engine.log.exposure.itf.ExposureListener;

/**
 * 曝光管理类，单例
 */
public class ExposureManager {

    /**
     * Root元素，整个控制树的父控制点
     */
    private final LinkedExposureGroup rootGroup = new LinkedExposureGroup() {

        /**
         * 固定状态true方便统一Group管理过程
         */
        @Override
        public boolean isInView() {
            // Always true, so the linked refresh checks each child instead of forcing it out of
            // view. The root's exposed flag is never set, so its children are not reset and each
            // one reports only on its own change.
            return true;
        }

        /**
         * Root级直接全局刷新子元素
         */
        @Override
        public void checkExposure() {
            // Skips the root's own area check, which would find no listener or view, and goes
            // straight to the children.
            refreshChildren();
        }
    };
    private boolean paused;

    private ExposureRecycler recycler = new ExposureRecycler();

    public static ExposureManager getInstance() {
        return ExposureManager.SingletonHolder.INSTANCE;
    }

    public Exposure obtainExposure(ExposureListener listener, String key) {
        return recycler.obtainExposure(listener, key);
    }

    public void addExposure(Exposure exposure) {
        rootGroup.addChild(exposure);
    }

    /**
     * 暂停曝光
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    public ExposureGroup obtainExposureGroup(ExposureListener listener, String key) {
        return recycler.obtainGroup(listener, key);
    }

    /**
     * 强制刷新曝光状态
     */
    public void flushExposures() {
        // While paused nothing is measured, so a view that appears and leaves during that time
        // reports nothing.
        if (isPaused()) {
            return;
        }
        rootGroup.checkExposure();
    }

    public void removeExposure(Exposure exposure) {
        rootGroup.removeChild(exposure);
    }

    public void recycleExposure(Exposure exposure) {
        // Groups and plain exposures go to separate pools, so obtainExposureGroup never hands back
        // a plain Exposure.
        if (exposure instanceof ExposureGroup) {
            recycler.recycleGroup((ExposureGroup) exposure);
        } else {
            recycler.recycleExposure(exposure);
        }
    }

    /**
     * The instance is created when this holder class is first loaded, which is on the first
     * getInstance call.
     */
    private static class SingletonHolder {
        private static final ExposureManager INSTANCE = new ExposureManager();
    }

    private ExposureManager() {
    }
}
