/*
 * Implements IFLDriverApi with methods that do nothing. The id-returning page starts return an
 * empty string, while the link-id lookup and snapshot return null, so callers must handle both.
 */
package com.alipay.android.phone.fulllinktracker.internal.driver;

import android.os.Parcelable;

import com.alipay.android.phone.fulllinktracker.api.data.FLConfig;
import com.alipay.android.phone.fulllinktracker.api.data.FLPage;
import com.alipay.android.phone.fulllinktracker.api.driver.IFLDriverApi;

/**
 * NoOp实现
 */
public final class NoopDriverApi implements IFLDriverApi {

    @Override
    public final String getLinkIdByObject(Object object) {
        // Returns null, unlike the page-start methods, which return an empty id.
        return null;
    }

    @Override
    public final void goToBackground() {
    }

    /**
     * Events are dropped with no validation or logging.
     */
    @Override
    public final void logClick(final String viewName) {
    }

    @Override
    public final void pageReady(final String pageName) {
    }

    @Override
    public final void pageReady(final String pageName, final long timestamp) {
    }

    @Override
    public final void pageReadyWithPriority(final String pageName, final int priority) {
    }

    @Override
    public final void pageReadyWithPriority(final String pageName, final long timestamp,
            final int priority) {
    }

    @Override
    public final void restoreFLData(final Parcelable parcelable) {
    }

    @Override
    public final void setPageInfo(final String key, final FLPage info) {
    }

    @Override
    public final void setReportWait(final String bizId, final boolean wait) {
    }

    @Override
    public final Parcelable snapshotFLData() {
        // Returns null. Passing it to DriverApiImpl.restoreFLData is ignored there, since null is
        // not a SyncData.
        return null;
    }

    @Override
    public final String startNewPage() {
        // Passing this id to DriverApiImpl.startNewPage(bizId) would be dropped by its empty
        // check.
        return "";
    }

    @Override
    public final void startNewPage(final String bizId) {
    }

    @Override
    public final String startNewParasiticPage(final String bizId) {
        return "";
    }

    @Override
    public final void startNewParasiticPage(final String bizId, final String subBizId) {
    }

    @Override
    public final String startNewShadowPage() {
        return "";
    }

    @Override
    public final void startNewTransparentParasiticPage(final String bizId, final String subBizId) {
    }

    @Override
    public final void startPageBack(final String bizId) {
    }

    @Override
    public final void startPageBack(final String bizId, final String targetId) {
    }

    @Override
    public final void updateConfig(final FLConfig data) {
    }

}
