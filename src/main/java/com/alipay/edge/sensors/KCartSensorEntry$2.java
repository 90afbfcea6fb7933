/*
 * Advice for the activity lifecycle point cuts, where only the after-execution hook does work, the
 * before hooks are empty and the around hooks return null. After a matched method finishes on the
 * main thread, it schedules a background task under the SensorCollect tag. For an onResume of
 * either base activity class, that task starts collection, or switches it, to a page named by the
 * activity's class.
 */
package com.alipay.edge.sensors;

import android.os.Looper;
import android.util.Pair;

import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

final class KCartSensorEntry$2 implements Advice {
    @Override
    public final void onCallAfter(String methodName, Object target, Object[] args) {
    }

    @Override
    public final Pair<Boolean, Object> onCallAround(String methodName, Object target, Object[] args) {
        return null;
    }

    @Override
    public final void onCallBefore(String methodName, Object target, Object[] args) {
    }

    @Override
    public final void onExecutionAfter(final String methodName, final Object target, Object[] args) {
        // Calls from other threads, or with a null method name or target, are ignored, so only
        // main-thread lifecycle callbacks reach the collector.
        if ((Looper.myLooper() == Looper.getMainLooper()) && (methodName != null) && (target != null)) {
            TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
            taskScheduleService.parallelExecute(new Runnable() {
                @Override
                public final void run() {
                    // The runtime class is used, so a subclass of BaseActivity gives the
                    // subclass's fully qualified name, not BaseActivity.
                    String pageName = target.getClass().getName();
                    if ((methodName.equals("void com.alipay.mobile.framework.app.ui.BaseActivity.onResume()")) || (methodName.equals("void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onResume()"))) {
                        KCartSensorEntry.startOrSwitchNewPage(pageName);
                    } else {
                        // pause events are checked but not acted upon
                        if (!methodName.equals("void com.alipay.mobile.framework.app.ui.BaseActivity.onPause()")) {
                            methodName.equals("void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onPause()");
                        }
                    }
                }
            }, "SensorCollect");
        }
    }

    @Override
    public final Pair<Boolean, Object> onExecutionAround(String methodName, Object target, Object[] args) {
        return null;
    }

    @Override
    public final void onExecutionBefore(String methodName, Object target, Object[] args) {
    }
}
