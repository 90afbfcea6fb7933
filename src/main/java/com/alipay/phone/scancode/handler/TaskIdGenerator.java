/*
 * Produces string ids of the form prefix_counter, where the prefix is the time of the initTaskId
 * call in milliseconds, so that delayed messages can be tagged and later checked against the
 * latest id. initTaskId must run first, and MonitorHandler calls it in its constructor. For
 * example, with prefix P the ids go P_0, P_1, P_2 as increaseTaskId is called, and once P_2 is
 * current, checkTaskIdentical("P_1") returns false.
 */
package com.alipay.phone.scancode.handler;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

/**
 * @Filename: TaskIdGenerator.java
 * @Description: 接收消息的标识
 */
public final class TaskIdGenerator {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int counter;
    private String taskId;//当前的taskId
    private String taskIdPrefix;

    //初始化TaskId
    public void initTaskId() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initTaskId()", new Class[0],
                void.class).isSupported) {
            return;
        }
        taskIdPrefix = String.valueOf(System.currentTimeMillis());
        counter = 0;
        taskId = taskIdPrefix + "_" + counter;
    }

    //检查是否和最新的一致
    public boolean checkTaskIdentical(String targetTaskId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{targetTaskId}, this, changeQuickRedirect, false,
                "checkTaskIdentical(java.lang.String)", new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // TextUtils.equals treats two nulls as equal, so before initTaskId has run a null target
        // matches.
        return TextUtils.equals(taskId, targetTaskId);
    }

    //自增
    public void increaseTaskId() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "increaseTaskId()", new Class[0],
                void.class).isSupported) {
            return;
        }
        counter = counter + 1;
        taskId = taskIdPrefix + "_" + counter;
    }

    public String getTaskId() {
        return taskId;
    }


}
