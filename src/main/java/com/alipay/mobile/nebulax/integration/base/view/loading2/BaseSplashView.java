/*
 * Records loading start and end events for a splash view by checking its current status, which
 * subclasses supply through getStatus. showLoading tracks a start only when the status is not
 * already LOADING, and exit tracks an end only when it is, so repeated calls in the same state log
 * no duplicate events.
 */
package com.alipay.mobile.nebulax.integration.base.view.loading2;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.nebulax.app.App;
import com.alipay.mobile.nebulax.app.model.EntryInfo;
import com.alipay.mobile.nebulax.app.ui.loading.SplashView;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.kernel.track.EventTracker;
import com.alipay.mobile.nebulax.kernel.track.TrackId;

public abstract class BaseSplashView implements SplashView {
    public static ChangeQuickRedirect quickRedirect;
    private App app;

    BaseSplashView(App app) {
        this.app = app;
    }

    @Override
    public void showLoading(EntryInfo entryInfo) {
        // The check reads the status as it is on entry, so a subclass that switches to LOADING
        // before calling this would skip the start event.
        if (!PatchProxy.proxy(new Object[]{entryInfo}, this, quickRedirect, false, "showLoading(com.alipay.mobile.nebulax.app.model.EntryInfo)", new Class[]{EntryInfo.class}, Void.TYPE).isSupported && getStatus() != Status.LOADING) {
            NXProxy.get(EventTracker.class).stub(this.app, TrackId.Stub_LoadingStart);
        }
    }

    @Override
    public void exit(ExitListener listener) {
        if (!PatchProxy.proxy(new Object[]{listener}, this, quickRedirect, false, "exit(com.alipay.mobile.nebulax.app.ui.loading.SplashView$ExitListener)", new Class[]{ExitListener.class}, Void.TYPE).isSupported && getStatus() == Status.LOADING) {
            NXProxy.get(EventTracker.class).stub(this.app, TrackId.Stub_LoadingEnd);
        }
    }
}
