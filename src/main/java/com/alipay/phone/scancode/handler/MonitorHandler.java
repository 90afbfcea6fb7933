/*
 * Runs a two-stage timeout on the given looper. startMonitor schedules a message six seconds out;
 * when it arrives it reports status 2 and schedules a second message that reports status 4 six
 * seconds later. Each message carries the task id that was current when it was sent, and it is
 * acted on only while that id is still current, so stopMonitor or a fresh startMonitor makes every
 * pending message inert. The callback may be swapped or cleared at any time; with none set, the
 * stages still run but nothing is reported.
 */
package com.alipay.phone.scancode.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

/**
 * 监听器监听装置
 */
public final class MonitorHandler extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;

    //第一次超时检查的消息参数
    private int startArg1 = 2;
    private int startArg2 = 2;

    //第二次超时检查的消息参数
    private int endArg1 = 3;
    private int endArg2 = 3;

    private TaskIdGenerator taskIdGenerator = new TaskIdGenerator();

    /**
     * Delay before each stage, set to 6000 ms in the constructor, so status 2 arrives 6 s and
     * status 4 arrives 12 s after startMonitor.
     */
    private long delayMillis;
    private MonitorCallback callback;

    public MonitorHandler(Looper looper) {
        super(looper);
        //初始化taskId
        taskIdGenerator.initTaskId();
        //单位：毫秒
        delayMillis = 6 * 1000;
    }


    /**
     * 开始监听
     */
    public void startMonitor() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "startMonitor()", new Class[0],
                void.class).isSupported) {
            return;
        }
        // Bumping the id first invalidates any messages left over from an earlier start.
        taskIdGenerator.increaseTaskId();

        Message startMsg = Message.obtain();
        startMsg.arg1 = startArg1;
        startMsg.arg2 = startArg2;
        startMsg.obj = taskIdGenerator.getTaskId();

        this.sendMessageDelayed(startMsg, delayMillis);
    }

    public void setCallback(MonitorCallback callback) {
        this.callback = callback;
    }

    /**
     * 停止监听
     */
    public void stopMonitor() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "stopMonitor()", new Class[0],
                void.class).isSupported) {
            return;
        }
        // Nothing is removed from the queue; the bump alone makes queued messages fail the id
        // check when they arrive.
        taskIdGenerator.increaseTaskId();
    }

    public void clearCallback() {
        this.callback = null;
    }

    @Override
    public void handleMessage(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "handleMessage(android.os.Message)",
                new Class[]{Message.class}, void.class).isSupported) {
            return;
        }
        int arg1 = msg.arg1;
        int arg2 = msg.arg2;

        if (arg1 == startArg1 && startArg2 == startArg2) {
            // A stale id from before a stop or restart ends here, with no callback and no second
            // stage.
            if (taskIdGenerator.checkTaskIdentical((String) msg.obj)) {
                if (callback != null) {
                    // 第一次超时
                    callback.onResult(2);
                }
                Message endMsg = Message.obtain();
                endMsg.arg1 = endArg1;
                endMsg.arg2 = endArg2;
                endMsg.obj = msg.obj;
                this.sendMessageDelayed(endMsg, delayMillis);
            }
        } else if (arg1 == endArg1 && arg2 == endArg2) {
            if (taskIdGenerator.checkTaskIdentical((String) msg.obj)) {
                if (callback != null) {
                    // 第二次超时
                    callback.onResult(4);
                }
            }
        } else {
            super.handleMessage(msg);
        }
    }

}
