/*
 * Static helpers that hand start-up work for the o2o home page to the framework's task scheduling
 * service. preLoadBundles queues a delayed job that starts a question sync and then loads two
 * bundles. registerMultimedia queues an immediate job that registers an image memory business
 * name. Both get the service through getScheduleService, which returns null when the lookup fails,
 * and in that case they do nothing.
 */
package com.alipay.android.phone.discovery.o2ohome.utils;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageAssist;
import com.alipay.android.phone.o2o.o2ocommon.sync.LcMyQuestionSync;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.concurrent.TimeUnit;

/**
 * o2o业务服务类
 */
public class BusinessHelper {

    /**
     * 获得TaskScheduleService服务，获取失败时返回null
     */
    public static TaskScheduleService getScheduleService() {
        TaskScheduleService result = null;
        try {
            // Any exception from the lookup is caught and ignored, which leaves result null, so
            // every caller must null-check it.
            result = AlipayUtils.findServiceByInterface(TaskScheduleService.class);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 延迟预加载Bundle
     * @param delayTime 延迟秒数
     */
    public static void preLoadBundles(long delayTime) {
        TaskScheduleService tasks = getScheduleService();
        if (tasks != null) {
            // The delay is read in seconds, so preLoadBundles(3) runs the job about three seconds
            // later under this fixed task name, on the scheduler's thread rather than the
            // caller's.
            tasks.schedule(new Runnable() {
                @Override
                public final void run() {
                    // The sync is started before either bundle load, inside the same job.
                    LcMyQuestionSync.getInstance().initSync();

                    LauncherApplicationAgent.getInstance().getBundleContext().loadBundle("android-phone-wallet-o2o");
                    LauncherApplicationAgent.getInstance().getBundleContext().loadBundle("android-phone-wallet-o2olifecircle");
                }
            }, "o2o_performance_preload_bundles", delayTime, TimeUnit.SECONDS);
        }
    }

    public static void registerMultimedia(){
        TaskScheduleService tasks = getScheduleService();
        if (tasks != null){

            // Runs at once on the NORMAL executor instead of being scheduled with a delay.
            tasks.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
                @Override
                public final void run() {
                    MultimediaImageAssist.registerCommonMemBusiness("O2O_HomePage");
                }
            });

        }
    }
}
