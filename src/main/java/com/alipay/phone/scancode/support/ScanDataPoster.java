/*
 * Hands a scan's content and its type to a background task that reports them. Calls with empty
 * content or an empty type stop here; the rest go to CommonExecutor as a NORMAL task.
 */
package com.alipay.phone.scancode.support;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.phone.scancode.executor.CommonExecutor;

public class ScanDataPoster {
    public static ChangeQuickRedirect redirectTarget;
    /**
     * Also used as the log tag by UserScanDataTask.
     */
    public static final String TAG = ScanDataPoster.class.getSimpleName();

    public static void postUserScanData(String content, String type) {
        if (PatchProxy.proxy(new Object[]{content, type}, null, redirectTarget, true, "postUserScanData(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // TextUtils.isEmpty treats null and empty the same, so neither reaches the task.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(type)) {
            return;
        }
        CommonExecutor.execute(TaskScheduleService.ScheduleType.NORMAL, new UserScanDataTask(content, type));
    }
}
