package com.alipay.mobile.tinyappcommon.utils.ipc;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.util.H5Log;

/**
 * Runs tiny apps' jobs in the main process. Every app runs in the main process here, so a job runs
 * at once on the calling thread; a job that is not async gives its result to its callback.
 */
public class TinyAppIpcUtils {

    private static final String TAG = "TinyAppIpcUtils";

    public static void runOnMainProcess(TinyAppIpcTask task) {
        if (task == null) {
            return;
        }
        JSONObject result;
        try {
            result = task.run(task.getParam());
        } catch (Throwable e) {
            H5Log.e(TAG, "task failed", e);
            result = null;
        }
        if (!task.isAsync()) {
            task.replyResult(result);
        }
    }
}
