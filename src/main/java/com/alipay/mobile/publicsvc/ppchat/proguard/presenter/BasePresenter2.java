/*
 * Base for the presenters here: holds a view of type T that callers attach with setView and detach
 * with clearView, and lazily fetches a NORMAL executor from the platform's TaskScheduleService for
 * subclasses' background work.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.presenter;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.publicsvc.ppchat.proguard.view.BaseView;

import java.util.concurrent.ThreadPoolExecutor;

public class BasePresenter2<T extends BaseView> {
    private ThreadPoolExecutor executor;
    protected T view;

    /**
     * Looks up the executor on the first call and caches it in the field, so later calls return
     * the same instance.
     */
    protected final ThreadPoolExecutor getExecutor() {
        if (this.executor == null) {
            this.executor = ((TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName())).acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
        }
        return this.executor;
    }

    public final void setView(T t) {
        this.view = t;
    }

    public final void clearView() {
        this.view = null;
    }

    public final boolean isViewAttached() {
        return this.view != null;
    }
}
