/*
 * Base Runnable that runs doWork and logs any Exception instead of letting it escape. The log uses
 * the given tag, or a fixed fallback tag when that tag is empty or has been collected.
 */
package com.alipay.mobile.framework.service.ext.openplatform.util;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.LogCatLog;

import java.lang.ref.WeakReference;

/**
 * 任务处理Runnable封装，提供通用异常处理
 */
public abstract class TaskRunnable implements Runnable {

    /**
     * Held weakly, so once the tag string is collected, get returns null and logging uses the
     * fallback tag.
     */
    private WeakReference<String> tag;

    public TaskRunnable(String tag) {
        this.tag = new WeakReference<String>(tag);
    }

    @Override
    public void run() {
        try {
            doWork();
        } catch (Exception e) {
            if (tag != null && !TextUtils.isEmpty(tag.get())) {
                LogCatLog.e(tag.get(), e);
            } else {
                LogCatLog.e("OpenPlatformException", e);
            }
        }
    }

    /**
     * 任务内容
     */
    protected abstract void doWork();
}
