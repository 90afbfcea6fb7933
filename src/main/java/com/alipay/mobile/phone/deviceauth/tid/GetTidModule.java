/*
 * Runs the TID step of a task. onCreate reads the pay helper and the encryption switch, then
 * starts a worker thread that loops on server requests. Each request sends the TID, which the pay
 * helper loads or creates, together with the task's parameters and environment data. The reply
 * either finishes the task, asks for a TID reset and another round, or names a further step, which
 * goes to the flow engine through notifyModuleResult(response). Failing to get a TID or to reach
 * the server ends the task with status 2000 and a sub-code. tidErrorReported stops a 1004 report
 * from being followed by a 2101 one.
 */
package com.alipay.mobile.phone.deviceauth.tid;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.android.app.helper.PayHelperServcie;
import com.alipay.android.app.helper.Tid;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.phone.deviceauth.log.DeviceAuthLogger;
import com.alipay.mobile.phone.deviceauth.log.DeviceLogCat;
import com.alipay.mobile.phone.deviceauth.module.BaseModule;
import com.alipay.mobile.phone.deviceauth.rpc.DeviceAuthRpcServiceHelper;
import com.alipay.mobile.phone.deviceauth.rpc.model.DeviceRpcRequest;
import com.alipay.mobile.phone.deviceauth.rpc.model.DeviceRpcResponse;
import com.alipay.mobile.phone.deviceauth.utils.CommonConstant;
import com.alipay.mobile.phone.deviceauth.utils.ContextUtils;
import com.alipay.mobile.phone.deviceauth.utils.DAReportUtils;
import com.alipay.mobile.phone.deviceauth.utils.EnvInfoUtils;
import com.alipay.mobile.phone.deviceauth.utils.ServiceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Get tid迭代Rpc
 */
public class GetTidModule extends BaseModule {

    private static String TAG = GetTidModule.class.getName();

    /**
     * encrypt-tid参数
     */
    private String tidSeed;
    /**
     * payHelper对象
     */
    private PayHelperServcie payHelper;

    /**
     * 加密开关
     */
    private String encryptConfig;

    /**
     * 已上报1004结果
     */
    private boolean tidErrorReported;

    /**
     * These time the server call alone, apart from BaseModule's start time for the whole module.
     * Values of 1200 and 1480 log a cost of 280.
     */
    private Long startTime2;
    private Long endTime2;

    /**
     * rpc通信
     */
    private DeviceRpcResponse requestTid(String bizId, String newTid) {

        DeviceRpcResponse deviceRpcResponse = null;

        try {
            ContextUtils.getApplicationContext().showProgressDialog(null);
            DeviceRpcRequest deviceRpcRequst = new DeviceRpcRequest();

            // With no TID given, one is loaded from the pay helper. loadTid also stores the seed
            // and sets the task's TID.
            if (TextUtils.isEmpty(newTid)) {
                // A missing pay helper counts the same as an empty TID.
                newTid = payHelper != null ? loadTid() : null;

                if (TextUtils.isEmpty(newTid)) {
                    ContextUtils.getApplicationContext().dismissProgressDialog();
                    // An empty TID ends the module with 2000/2101, unless 1004 was already
                    // reported. The null return stops the request loop.
                    if (!tidErrorReported) {
                        notifyResult("2000", "2101", "tid为空", "", "");
                    }
                    return null;
                } else {
                    deviceRpcRequst.terminalId = newTid;
                }
            } else {
                deviceRpcRequst.terminalId = newTid;
            }
            if (!TextUtils.isEmpty(bizId)) {
                deviceRpcRequst.bizId = bizId;
            }
            // Without a task, these fields stay unset, and only the TID, terminal and environment
            // data are sent.
            if (mTask != null) {
                deviceRpcRequst.terminalType = mTask.getTerminalType();
                deviceRpcRequst.bizType = mTask.getBizType();
                deviceRpcRequst.bizParams = mTask.getBizParam();
                deviceRpcRequst.verifyParams = mTask.getVerifyParam();
            }
            // Uses the seed saved by the last loadTid; after a reset, that is the new TID's seed.
            deviceRpcRequst.terminalParams = EnvInfoUtils.getInstance().getTerminalParams(
                    tidSeed);
            deviceRpcRequst.extParams = EnvInfoUtils.getInstance().getEnvInfo();

            // Timing starts after the request is built, so the cost covers the start log and the
            // RPC.
            startTime2 = SystemClock.elapsedRealtime();
            if (mTask != null) {
                String bizType = mTask.getBizType();
                String terminalType = mTask.getTerminalType();
                Map<String, String> extParams = new HashMap<String, String>();
                extParams.put("bizType", bizType);
                extParams.put("terminalType", terminalType);
                DeviceAuthLogger.getInstance().enqueueLog("UC-MobileDC-20180509-1", bizId, mTask.getProcessId(), "", extParams);
            }
            deviceRpcResponse = new DeviceAuthRpcServiceHelper().dispatch(encryptConfig,
                    deviceRpcRequst);
            endTime2 = SystemClock.elapsedRealtime();
            String cost = String.valueOf(endTime2.longValue() - startTime2.longValue());
            Map<String, String> extParams = new HashMap<String, String>();
            if (deviceRpcResponse != null) {
    	    	extParams.put("resultCode", deviceRpcResponse.resultCode);
    	    	extParams.put("finish", String.valueOf(deviceRpcResponse.finish));
    	    	extParams.put("action", deviceRpcResponse.action);
            }
            if (mTask != null) {
                DeviceAuthLogger.getInstance().enqueueLog("UC-MobileDC-20180509-2", bizId, mTask.getProcessId(), cost, extParams);
            }

            ContextUtils.getApplicationContext().dismissProgressDialog();
        } catch (RpcException e) {
        	ContextUtils.getApplicationContext().dismissProgressDialog();
        	notifyResult("2000", "1003", "", "", "");
        	DeviceLogCat.info(TAG, "请求tid网络异常");
        	deviceRpcResponse = null;
        }

        return deviceRpcResponse;
    }

    /**
     * 重置Tid并再次获取Tid
     *
     * @return tid
     */
    private String resetAndLoadTid() {
        // Returns null when there is no pay helper, when resetTID returns false, or when something
        // is thrown. Only a throw from resetTID reports 1004 here; loadTid reports its own
        // failures.
        String tid = null;
        if (null != payHelper) {
            try {
                if (payHelper.resetTID()) {
                    tid = loadTid();
                }
            } catch (Throwable ex) {
                notifyResult("2000", "1004",
                        "", "", "");
                DeviceLogCat.info(TAG, "调用收银台再次获取tid失败");
                tidErrorReported = true;
            }
        }
        return tid;
    }

    private void notifyResult(String resultCode, String subErrCode, String subErrMsg,
            String ext, String bizResult) {
        // Every result from this module goes out with an empty vid.
        notifyModuleResult(mTask, resultCode, subErrCode, subErrMsg, ext, bizResult, "");
    }

    /**
     * load tid
     *
     * @return tid
     */
    private String loadTid() {
        try {
            // When this returns null, null comes back, and the seed and the task's TID keep their
            // earlier values.
            Tid tidObject = payHelper.loadOrCreateTID();
            String tid = null;
            if (null != tidObject) {
                tid = tidObject.getTid();
                tidSeed = tidObject.getTidSeed();
                if (mTask!=null){
            		mTask.setTid(tid);
            	}
            }
            return tid;
        } catch (Throwable ex) {
	    	// Any Throwable ends the task with 1004. The flag then keeps the callers from also
	    	// sending 2101.
	    	notifyResult("2000", "1004", "", "", "");
            DeviceLogCat.debug(TAG, "tid获取失败");
            tidErrorReported = true;
        }
        return null;
    }

    /**
     * 业务模块初始化函数，子类在此实现业务发起
     */
    @Override
    public void onCreate(Map<String, String> actionData) {
        // Both are read on the calling thread before the worker starts, so Thread.start makes them
        // visible to the worker.
        payHelper = ServiceUtils.getPayHelperService();
        encryptConfig = DAReportUtils.getReportConfig(DAReportUtils.DAOpenRpcEncrypt);
        // The request loop runs on its own thread because requestTid waits for the RPC reply.
        DeviceAuthThread authThread = new DeviceAuthThread();
        authThread.setName("getTid");
        authThread.start();
    }

    private class DeviceAuthThread extends Thread {
        @Override
        public void run() {
            // The first request has no bizId and an empty TID, so requestTid loads one.
            DeviceRpcResponse deviceAuthResponse = requestTid(null, "");
            String newTid = null;
            // Each pass handles one reply. A null reply means requestTid has already reported the
            // end, or had a 1004 reported before it.
            while (deviceAuthResponse != null) {
            	// Config is applied and the task's bizId is updated first, so every later request
            	// and result carries the server's bizId.
            	DAReportUtils.updateConfig(deviceAuthResponse);
                if (mTask!=null){
            		mTask.setBizId(deviceAuthResponse.bizId);
            	}
                // A finished reply ends the task. The status is 1000 only when the server code is
                // 1000 in any case, otherwise 2000: a code of 3001 gives status 2000 with sub-code
                // 3001.
                if (deviceAuthResponse.finish) {
                	String resultCode = "1000".equalsIgnoreCase(deviceAuthResponse.resultCode) ? "1000"
                            : "2000";
                	notifyResult(resultCode, deviceAuthResponse.resultCode, deviceAuthResponse.resultMsg, "",
                            deviceAuthResponse.bizResult);
                    break;
                } else {
                    // A reset request re-creates the TID and loops with it. A null TID ends the
                    // task with 2101, unless 1004 was already reported.
                    if (CommonConstant.RESET_TID.equalsIgnoreCase(deviceAuthResponse.action)) {
                        DeviceLogCat.info(TAG, "reset_tid");
                        newTid = resetAndLoadTid();
                        if (null == newTid) {
                            if (!tidErrorReported) {
                                notifyResult("2000", "2101", "tid为空", "", "");
                            }
                            DeviceLogCat.info(TAG, "获取tid为空-2101");
                            break;
                        }
                    } else {
                        // Only action, actionData, bizId and resultCode are passed on. The thread
                        // then exits, and the engine starts the module for that action.
                        DeviceRpcResponse callBack = new DeviceRpcResponse();
                        callBack.action = deviceAuthResponse.action;
                        callBack.actionData = deviceAuthResponse.actionData;
                        callBack.bizId = deviceAuthResponse.bizId;
                        callBack.resultCode = deviceAuthResponse.resultCode;
                        notifyModuleResult(callBack);
                        return;
                    }
                }
                // Reached only after a successful reset, so the new TID is sent as given and not
                // loaded again.
                deviceAuthResponse = requestTid(deviceAuthResponse.bizId, newTid);
            }
        }
    }

}
