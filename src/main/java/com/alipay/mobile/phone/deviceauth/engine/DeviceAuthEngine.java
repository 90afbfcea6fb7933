/*
 * Starts a device check. It drops calls that arrive under one second after the last accepted one,
 * gathers verification parameters, builds a DeviceAuthTask and hands it to TaskManager. A single
 * instance is shared, and its first construction attaches the application context that the logging
 * code later uses for system services.
 */
package com.alipay.mobile.phone.deviceauth.engine;

import android.content.Context;
import android.os.SystemClock;

import com.alipay.mobile.phone.deviceauth.callback.DeviceAuthListener;
import com.alipay.mobile.phone.deviceauth.data.DeviceAuthTask;
import com.alipay.mobile.phone.deviceauth.log.DeviceLogCat;
import com.alipay.mobile.phone.deviceauth.util.EncryptUtil;
import com.alipay.mobile.phone.deviceauth.utils.EnvInfoUtils;
import com.alipay.mobile.phone.deviceauth.utils.ServiceUtils;
import com.alipay.mobile.verifyidentity.alipay.service.VerifyIdentityService;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK对外的接口
 */
public class DeviceAuthEngine {

    /** 上一次调用时间的时间戳 */
    private long    	lastCallTime;
    /** 类的标识*/
    private static final String TAG = DeviceAuthEngine.class.getSimpleName();

    private static DeviceAuthEngine instance;

    public DeviceAuthEngine(Context context) {
        DeviceAuthContext.getInstance().attachContext(context.getApplicationContext());
    }

    /**
     * Lazy singleton with a double check; only the context of the first call is used and later
     * ones are ignored.
     */
    public static DeviceAuthEngine getInstance(Context context) {
        if(instance == null) {
            synchronized (DeviceAuthEngine.class) {
                if (instance == null) {
                    instance = new DeviceAuthEngine(context);
                }
            }
        }
        return instance;
    }

    /**
     *
     * DeviceAuthEngine.deviceAuthByTerminalType
     * 执行设备验证流程
     * SDK对外的接口
     */
    public synchronized void deviceAuthByTerminalType(String terminalType, String bizType, Map<String, String> bizParam, Map<String,String> requestParams, DeviceAuthListener listener){
        // 1秒内重复请求，直接返回
        long    	nowTime;
        boolean 	isIntervalValid ;
        nowTime  = SystemClock.elapsedRealtime();
        // The window runs from the last accepted call, because a rejected call leaves lastCallTime
        // unchanged. For example, after a call accepted at 5000 ms, calls at 5600 and 5900 are
        // both dropped and one at 6100 is accepted. A dropped call returns without ever calling
        // its listener.
        isIntervalValid = 0L < (nowTime - lastCallTime) && (nowTime - lastCallTime) < 1000L;
        if(!isIntervalValid){
            lastCallTime = nowTime;
        }else{
            return ;
        }
        Map<String,String> verifyParams = new HashMap<>();
        if(requestParams!= null) {
            // Only bodyContent is taken from requestParams; if that key is absent, the map still
            // gets it with a null value.
            verifyParams.put("bodyContent", requestParams.get("bodyContent"));
        }
        VerifyIdentityService verifyIdentityService = ServiceUtils.getVerifyIdentityService();
        if(null != verifyIdentityService){
            String envData = verifyIdentityService.getEnvData(null);
            verifyParams.put("envData",envData);
        }

        // 缓存DeviceAuthTask实例
        DeviceAuthTask deviceAuthTask = new DeviceAuthTask();
        deviceAuthTask.setTerminalType(terminalType);//设置terminalType，端类型
        deviceAuthTask.setProcessId(EncryptUtil.md5(EnvInfoUtils.getInstance().getUserId() + SystemClock.elapsedRealtime()));
        deviceAuthTask.setBizType(bizType);
        deviceAuthTask.setBizParam(bizParam);
        deviceAuthTask.setVerifyParam(verifyParams);
        deviceAuthTask.setListener(listener);
        // From here TaskManager makes this the current task and starts the module flow; the result
        // arrives later through the listener.
        TaskManager.getInstance().addTaskInstance(deviceAuthTask);
        DeviceLogCat.info(TAG, "add task");
    }

 }
