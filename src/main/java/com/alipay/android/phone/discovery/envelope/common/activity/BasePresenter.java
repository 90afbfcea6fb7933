package com.alipay.android.phone.discovery.envelope.common.activity;

import android.app.Activity;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A page's presenter over its view V: whether the view can still take results, and delayed work
 * on the framework's scheduler.
 */
public class BasePresenter<V> extends BasePresenter2 {

    protected V view;

    /** The view is there and, when it is an activity, not finishing. */
    public final boolean isViewAlive() {
        return view != null && !(view instanceof Activity && ((Activity) view).isFinishing());
    }

    /** Runs the task after delayMillis; the future cancels it. Null when no scheduler is there. */
    public final ScheduledFuture<?> scheduleTask(Runnable task, long delayMillis) {
        TaskScheduleService scheduler = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(TaskScheduleService.class.getName());
        return scheduler == null ? null : scheduler.schedule(task, "envelope_presenter", delayMillis, TimeUnit.MILLISECONDS);
    }
}
