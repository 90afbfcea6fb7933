package com.alipay.mobile.liteprocess;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

/** Helpers of the lite processes' screens. */
public class Util {

    /** Takes the activity's task out of the recent tasks (the screen is gone for good). */
    public static void removeFromRecentTasksList(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.AppTask> tasks = am == null ? null : am.getAppTasks();
            if (tasks == null) {
                return;
            }
            int taskId = activity.getTaskId();
            for (ActivityManager.AppTask task : tasks) {
                if (task.getTaskInfo() != null && task.getTaskInfo().persistentId == taskId) {
                    task.setExcludeFromRecents(true);
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("LiteProcessUtil", e);
        }
    }
}
