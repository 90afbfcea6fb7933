/*
 * Runs one step of a device-auth task. create() stores the task and the engine's callback, records
 * a start time, and then hands the step data to the subclass's onCreate. A subclass reports back
 * in one of two ways. notifyModuleResult with codes ends the task: it logs the elapsed time and
 * sends a DeviceAuthResult to the shared ModuleFlowControl. notifyModuleResult with a server
 * response logs it and passes it to the stored callback, so the engine can start the next step.
 * Both paths read startTime and mTask, so create must run first.
 */
package com.alipay.mobile.phone.deviceauth.module;

import android.os.SystemClock;

import com.alipay.mobile.phone.deviceauth.data.DeviceAuthResult;
import com.alipay.mobile.phone.deviceauth.data.DeviceAuthTask;
import com.alipay.mobile.phone.deviceauth.log.DeviceAuthLogger;
import com.alipay.mobile.phone.deviceauth.log.DeviceLogCat;
import com.alipay.mobile.phone.deviceauth.rpc.model.DeviceRpcResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 模块基类
 */
public abstract class BaseModule {

    private static final String TAG = BaseModule.class.getSimpleName();

    /**
     * Set together with mTask in create. It receives server responses that carry a next step.
     */
    private ModuleResultCallback callback;
    public DeviceAuthTask mTask;
    
    /**
     * Set in create from elapsedRealtime. Both notify overloads subtract it from endTime to get
     * the logged cost: a start of 5000 ms and an end of 5350 ms log a cost of 350.
     */
    private Long startTime;
    private Long endTime;
    
    /**
     * Tags the entry with this task's processId, so mTask must be set before this runs.
     */
    private void logEvent(String svd, String bizId, String cost, String ext, String resultCode, String vid) {
    	Map<String, String> extParams = new HashMap<String, String>();
    	extParams.put("resultCode", resultCode);
    	extParams.put("action", ext);
    	extParams.put("vid", vid);
    	DeviceAuthLogger.getInstance().enqueueLog(svd, bizId, mTask.getProcessId(), cost, extParams);
    }

    /**
     * 模块接到任务后调用的初始化函数
     * @param action 任务
     * @param actionData 任务参数
     * @param callback 回调接口
     */
    public final void create(DeviceAuthTask action, Map<String, String> actionData,
                             ModuleResultCallback callback) {
        this.callback = callback;
        this.mTask = action;
        // The start time is taken before onCreate, so the cost covers all of the subclass's work,
        // including any thread it starts.
        startTime = SystemClock.elapsedRealtime();
        onCreate(actionData);
    }

    /**
     * 业务模块初始化函数，子类在此实现业务发起
     *
     * @param actionData 模块参数
     */
    public abstract void onCreate(Map<String, String> actionData);

    /**
     * 组装结果并回调
     *
     * @param dataType 任务
     * @param resultStatus 任务执行是否成功标志
     * @param subErrCode 错误码
     * @param subErrMsg 错误信息
     * @param bizResult 备注
     * @param ext 扩展字段
     */
    public void deviceAuthCallback(DeviceAuthTask dataType, String resultStatus,
            String subErrCode, String subErrMsg, String bizResult, String ext) {

        Map<String, String> resultStatusMap = new HashMap<String, String>();
        resultStatusMap.put("code", subErrCode);
        resultStatusMap.put("message", subErrMsg);
        resultStatusMap.put("memo", bizResult);

        Map<String, String> result = new HashMap<String, String>();
        // The result map carries the TID only when a task is set; otherwise it goes out empty.
        if (mTask != null) {
            result.put("TID", mTask.getTid());
        }
        DeviceAuthResult authResult = new DeviceAuthResult(resultStatus, resultStatusMap,
            result, ext);
        // The result goes to the shared flow controller rather than to the stored callback, which
        // ends the task instead of starting another step.
        ModuleFlowControl.getInstance().callback(dataType, authResult, subErrCode);
    }

    // 记录耗时并回调结果
    public void notifyModuleResult(final DeviceAuthTask action, String resultCode,
            String subErrCode, String subErrMsg, String bizResult, String ext, String vid) {
    	endTime = SystemClock.elapsedRealtime();
        // The event is logged only when a task is given; the result is passed on either way.
        if (action!=null){
        	logEvent("UC-MobileDC-20180508-3", action.getBizId(), String.valueOf(endTime.longValue() - startTime.longValue()), action.getAction(), subErrCode, vid);
        }
        deviceAuthCallback(action, resultCode, subErrCode, subErrMsg, bizResult, ext);
    }

    public void notifyModuleResult(final DeviceRpcResponse action) {
        DeviceLogCat.info(TAG, "回调到模块引擎层");
        endTime = SystemClock.elapsedRealtime();
        // With a null response or no task, nothing is logged and the engine callback is not
        // called.
        if (action!=null&&mTask!=null){
        	logEvent("UC-MobileDC-20180508-3", mTask.getBizId(), String.valueOf(endTime.longValue() - startTime.longValue()), mTask.getAction(), action.resultCode, "");
        	callback.onResult(action);
        }
    }
}
