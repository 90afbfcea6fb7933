/*
 * Base Runnable that calls a subclass's runTask and logs any Exception it throws rather than
 * propagating it. The log uses the tag given at construction, or a fixed fallback tag.
 */
package com.alipay.mobile.openplatform.biz.home.task;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.LogCatLog;

import java.lang.ref.WeakReference;

public abstract class TaskRunnable implements Runnable {

    /**
     * Held weakly, so the tag string may be gone by the time run executes.
     */
    private WeakReference<String> tagRef;

    protected abstract void runTask();

    public TaskRunnable(String tag) {
        this.tagRef = new WeakReference<>(tag);
    }

    @Override
    public void run() {
        try {
            runTask();
        } catch (Exception e) {
            // Covers a cleared reference and an empty tag; both use the fallback tag.
            if (tagRef != null && !TextUtils.isEmpty(tagRef.get())) {
                LogCatLog.e(tagRef.get(), e);
            } else {
                LogCatLog.e("OpenPlatformException", e);
            }
        }
    }
}
