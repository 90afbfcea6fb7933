/*
 * Starts bitmap compression on a shared background executor and reports the result through a
 * callback. compressImage checks its arguments, looks up the task scheduling service, takes its
 * NORMAL executor and submits an ARBitmapCompressRunnable that does the work and calls the
 * callback. Success and most errors therefore arrive on an executor thread, while a failure to
 * schedule is reported at once on the caller's thread.
 */
package com.alipay.android.phone.falcon.util.compress;

import android.graphics.Bitmap;

import com.alipay.android.phone.falcon.util.log.LogUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.concurrent.ExecutorService;

public class ARBitmapCompress {
    
    public static String TAG = "ARBitmapCompress"; 
    
    public static void compressImage(Bitmap currtenBitmap, ARBitmapCompressCallback callback){
        // With a null callback nothing can be reported, so both null cases only log and return.
        if(currtenBitmap == null || callback == null){
            LogUtil.logError(TAG, "compressImage bitmap null or callback null");
            return;
        }
        Runnable runnable = null;
        try {
            TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
            ExecutorService executorService = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
            runnable = new ARBitmapCompressRunnable(currtenBitmap, callback);
            executorService.execute(runnable);
        } catch (Throwable e) {
            LogUtil.logError(TAG, "智能压缩result.encodeData null");
            // Any failure in service lookup or submission reaches the callback as ERR_COMPRESS, so
            // each accepted call gets exactly one answer.
            callback.onError(ARBitmapCompressRunnable.ERR_COMPRESS);
        }
    }
}
