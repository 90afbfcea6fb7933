/*
 * Drives one device-auth task through the steps the server names. startModule records the start
 * time and runs the first module, chosen by the task's terminal type. Each module reports a
 * next-step response through the callback created there. handleNextStep then either starts the
 * module named by the response's action or, when there is no action, ends the task. callback logs
 * the total cost for each task and hands the result to TaskManager; all callers share the one
 * instance from getInstance.
 */
package com.alipay.mobile.phone.deviceauth.module;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.mobile.phone.deviceauth.data.DeviceAuthResult;
import com.alipay.mobile.phone.deviceauth.data.DeviceAuthTask;
import com.alipay.mobile.phone.deviceauth.engine.TaskManager;
import com.alipay.mobile.phone.deviceauth.log.DeviceAuthLogger;
import com.alipay.mobile.phone.deviceauth.log.DeviceLogCat;
import com.alipay.mobile.phone.deviceauth.rpc.model.DeviceRpcResponse;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 模块流程控制
 */
public class ModuleFlowControl {

    /**
     * One shared instance holds the timing fields; start times are kept per task so that
     * callback() measures each task against its own startModule call.
     */
    private static ModuleFlowControl instance;
    private static final String TAG = ModuleFlowControl.class.getSimpleName();
    /**
     * Start of the latest startModule call for any task. callback falls back to it when a task has
     * no entry of its own.
     */
    private Long startTime;
    private Long endTime;
    /**
     * Synchronized because callback can run on a module's worker thread while startModule runs on
     * another thread.
     */
    private final Map<DeviceAuthTask, Long> startTimes =
            Collections.synchronizedMap(new HashMap<DeviceAuthTask, Long>());

    /**
     * Builds a failure result with no result map, so no TID is attached. It goes through callback
     * so it is timed and logged like any other end.
     */
    private void callbackError(String resultStatus, String subErrCode, String subErrMsg,
                                            String memo, String ext, DeviceAuthTask task) {
        Map<String, String> state = new HashMap<String, String>();
        state.put("code", subErrCode);
        state.put("message", subErrMsg);
        state.put("memo", memo);
        DeviceAuthResult result = new DeviceAuthResult(resultStatus, state, null, ext);
        callback(task, result, subErrCode);
    }

    /**
     * Adds bizType to the fields sent to the module logger. At each call here, orderId is the
     * task's processId.
     */
    private static void logEvent(String svd, String bizId, String orderId, String cost, String ext, String bizType, String resultCode, String vid) {
    	Map<String, String> extParams = new HashMap<String, String>();
    	extParams.put("resultCode", resultCode);
    	extParams.put("action", ext);
    	extParams.put("bizType", bizType);
    	extParams.put("vid", vid);
    	DeviceAuthLogger.getInstance().enqueueLog(svd, bizId, orderId, cost, extParams);
    }

    /**
     * @return 实例
     */
    public static synchronized ModuleFlowControl getInstance() {
        // Created lazily; the synchronized accessor keeps two threads from each building one.
        if (instance == null) {
            instance = new ModuleFlowControl();
        }
        return instance;
    }

    /**
     * 记录耗时并通知任务结果
     *
     * @param dataType    任务
     * @param resultState 返回结果集
     * @param subErrCode 错误码
     */
    public void callback(DeviceAuthTask dataType, DeviceAuthResult resultState,
                                      String subErrCode) {
    	// The cost is measured from this task's startModule call; a start time must already be set,
    	// or unboxing it fails.
    	endTime = SystemClock.elapsedRealtime();
    	// remove both reads and clears the entry, so a second callback for the same task falls
    	// back to the shared startTime.
    	Long begin = startTimes.remove(dataType);
    	if (begin == null) {
    		begin = startTime;
    	}
        // A null task ends here with no log and no notification to TaskManager.
        if (dataType != null) {
        	logEvent("UC-MobileDC-20180508-4", dataType.getBizId(), dataType.getProcessId(), String.valueOf(endTime.longValue() - begin.longValue()), "", dataType.getBizType(), subErrCode, "");
        	TaskManager.getInstance().notifyResult(dataType, resultState);
        }
    }

    /**
     * 引擎层处理下一个流程的接口
     *
     * @param dataType 任务
     * @param action   服务端返回的下一步数据
     * @param bmc      模块回调
     */
    public void handleNextStep(DeviceAuthTask dataType, DeviceRpcResponse action,
    		final ModuleResultCallback bmc) {
        // A response without an action ends the task with status 2000, code 2001. The response
        // itself must be non-null, which the startModule callback checks.
        if (action.action == null) {
        	callbackError("2000", "2001",
                    "", "", "", dataType);
        } else if (action.action != null) {
            startProModule(dataType, action, bmc);
        }
    }

    /**
     * 入口
     *
     * @param rpcInfo 任务
     */
    public synchronized void startModule(DeviceAuthTask rpcInfo) {
    	startTime = SystemClock.elapsedRealtime();
    	// Keyed by the task object, so lookup in callback depends on DeviceAuthTask's equals and
    	// hashCode.
    	startTimes.put(rpcInfo, startTime);
        final DeviceAuthTask action = rpcInfo;
        // The callback passes itself on in handleNextStep, so every later step of this task
        // reports to this one object.
        startProModule(action, null, new ModuleResultCallback() {
            @Override
            public void onResult(DeviceRpcResponse behaviorModuleResult) {
                if (null != behaviorModuleResult) {
                    // 不为空说明下一步还有流程
                    handleNextStep(action, behaviorModuleResult, this);
                }
            }
        });
    }

    /**
     * 启动模块流程，首次进入时bizData为null
     *
     * @param rpcInfo        任务
     * @param bizData        服务端返回的下一步数据
     * @param moduleCallback 模块回调
     */
    public void startProModule(DeviceAuthTask rpcInfo, DeviceRpcResponse bizData,
                               ModuleResultCallback moduleCallback) {
        DeviceLogCat.info(TAG, "根据terminalType启动具体功能");

        String bizId = rpcInfo.getBizId();
        if (bizData==null){
        	// The first step always runs under the action VERIFY_TID; later steps take the
        	// server's action.
        	rpcInfo.setAction("VERIFY_TID");
        }else{
        	rpcInfo.setAction(bizData.action);
        }
        // The step-start event is always logged for the first step. For later steps it is logged
        // only when actionData carries a non-empty verifyId.
        if (bizData!=null){
        	if (bizData.actionData!=null){
        		String vid = bizData.actionData.get("verifyId");
        		if (!TextUtils.isEmpty(vid)){
        			logEvent("UC-MobileDC-20180508-2", bizId, rpcInfo.getProcessId(), "", rpcInfo.getAction(), "", "", vid);
        		}
        	}
        }else{
    		logEvent("UC-MobileDC-20180508-2", bizId, rpcInfo.getProcessId(), "", rpcInfo.getAction(), "", "", "");
    	}
        // The lookup key is the server's action on later steps and the task's terminal type on the
        // first step.
        BaseModule module = ModuleFactory.createModule(
                ModuleFactory.mModuleInfo.get(bizData != null ? bizData.action : rpcInfo.getTerminalType()));
        // When no module comes back, the task ends with status 2000, code 1004.
        if (null == module) {
        	callbackError("2000", "1004", "", "", "", rpcInfo);
        } else if (bizData != null) {
            // Only later steps get actionData; the first step's module receives null.
            module.create(rpcInfo, bizData.actionData, moduleCallback);
        } else {
            module.create(rpcInfo, null, moduleCallback);
        }
    }
}
