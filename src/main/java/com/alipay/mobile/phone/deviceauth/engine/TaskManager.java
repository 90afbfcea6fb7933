/*
 * Keeps the single task in progress and links the start and end of a device check. addTaskInstance
 * records the task, logs a start event with its processId and starts the module flow. notifyResult
 * posts the listener callback to the main thread and clears the current task. The public instance
 * methods lock on the instance, while the callback itself runs later outside that lock.
 */
package com.alipay.mobile.phone.deviceauth.engine;

import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.phone.deviceauth.data.DeviceAuthResult;
import com.alipay.mobile.phone.deviceauth.data.DeviceAuthTask;
import com.alipay.mobile.phone.deviceauth.log.DeviceAuthLogger;
import com.alipay.mobile.phone.deviceauth.log.DeviceLogCat;
import com.alipay.mobile.phone.deviceauth.module.ModuleFlowControl;
import com.alipay.mobile.phone.deviceauth.util.DALogReportHelper;
import com.alipay.mobile.phone.deviceauth.utils.DAReportUtils;

import java.util.HashMap;

/**
 * 任务管理者
 */
public class TaskManager {
    /**
     * 当前的执行流程
     */
    private DeviceAuthTask currentTask;

    /** 类的唯一实例 */
    private static TaskManager instance;
    /** 类的标识*/
    static final	String 			TAG 		  = TaskManager.class.getSimpleName();


    /**
     * Bound to the main looper so that listener callbacks run on the UI thread, whatever thread
     * reports the result.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 获取类的唯一全局实例
     *
     * @return TaskManager实例
     */
    public static TaskManager getInstance() {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }


    /**
     * TaskManager.addTaskInstance
     * 缓存任务并启动模块流程
     * 有任务开始执行时调用
     */
    public synchronized void addTaskInstance (final DeviceAuthTask task) {
        // A new task replaces any task still in progress, and the replaced task's listener is not
        // called here.
        setCurrentTask(task);
        HashMap<String,String> params = new HashMap<>();
        params.put("bizType", task.getBizType());
        params.put("terminalType",task.getTerminalType());
        DALogReportHelper.getInstance().getAndReportData();
        // currentTask here is the task set just above; the lock keeps another call from swapping
        // it in between.
        DeviceAuthLogger.getInstance().enqueueLog("UC-MobileDC-20180508-1","",currentTask.getProcessId(),"",params);
        ModuleFlowControl.getInstance().startModule(task);
    }

    /**
     * TaskManager.getCurrentTask
     * 获取当前任务
     */
    public synchronized DeviceAuthTask getCurrentTask () {
        return currentTask;
    }

    /**
     * TaskManager.notifyResult
     * 通知调用方某个任务返回结果的方法
     *
     * @param task  任务
     * @param result  结果
     */

    public synchronized void notifyResult (final DeviceAuthTask task, final DeviceAuthResult result) {
        // 根据当前的task获取其中缓存的回调，然后调用onAuthResult
        if (task == null) {
            DeviceLogCat.debug(TAG, "task is null");
            return;
        }

        if (null != task.getListener()) {
            // Because the callback is posted, the listener runs after this method has returned and
            // the current task has been cleared.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyListenerResult(task, result);
                }
            });
        }

        //设置为null
        setCurrentTask(null);
        // By this point currentTask has been cleared for any non-null task, even one other than
        // the task held.
        DAReportUtils.updateConfigByCache();
        DAReportUtils.obtainConfig("sdkExit");
    }

    /**
     * 在主线程回调任务的监听
     */
    private void notifyListenerResult (DeviceAuthTask task, DeviceAuthResult result) {
        // Checked again because this runs later, on the main thread.
        if (task == null) {
            DeviceLogCat.warn(TAG, "task is null");
        } else if (task.getListener() == null) {
            DeviceLogCat.info(TAG, "no listener to callback");
        } else {
            DeviceLogCat.info(TAG, "notifyListenerResult");
            if (task.getListener() != null) {
                task.getListener().onAuthResult(result);
            }
        }
    }

    /**
     * TaskManager.setCurrentTask
     *
     * 设置TaskManager中的currentTask
     *
     * @param task
     */

    public synchronized void setCurrentTask (DeviceAuthTask task) {
        this.currentTask = task;
    }
}
