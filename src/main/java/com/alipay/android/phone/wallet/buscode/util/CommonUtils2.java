/*
 * Static helpers that look up framework services from the launcher's micro application context on
 * every call. One loads an image URL into an ImageView; the other runs a Runnable on the
 * normal-priority task executor. Both catch failures and only log or ignore them, so callers get
 * no return signal when a service is missing or a call throws.
 */
package com.alipay.android.phone.wallet.buscode.util;

import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.concurrent.Executor;

/**
 * Utility class
 * 
 */
public final class CommonUtils2 {

    /**
     * Created from a fixed name, so entries are tagged buscode-CommonUtils.
     */
    private static BuscodeLogger logger = BuscodeLogger.create("CommonUtils");
    
    /**
     * Load original image
     * 
     * @param imageUrl      picture address
     * @param imageView     rendering control
     */
    public static void loadImage(ImageView imageView, String imageUrl) {
        try {
            MicroApplicationContext microApplicationContext = LauncherApplicationAgent
                .getInstance().getMicroApplicationContext();
            MultimediaImageService mis = (MultimediaImageService) microApplicationContext
                .findServiceByInterface(MultimediaImageService.class.getName());
            // Any failure here, including a missing image service, is silently ignored.
            mis.loadOriginalImage(imageUrl, imageView, null, null, "passenger-card");
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * Background execution task
     * @param run
     */
    public static void runInBackground(Runnable run) {
        // Only Exception is caught here, unlike loadImage, which catches Throwable, so Errors
        // still propagate to the caller.
        try {
            MicroApplicationContext microApplicationContext = LauncherApplicationAgent
                .getInstance().getMicroApplicationContext();
            TaskScheduleService taskScheduleService = (TaskScheduleService) microApplicationContext
                .findServiceByInterface(TaskScheduleService.class.getName());
            Executor executor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
            // Asynchronous execute  
            executor.execute(run);
        } catch (Exception exception) {
            logger.logError("execute background task failed :" + exception);
        }
    }
}
