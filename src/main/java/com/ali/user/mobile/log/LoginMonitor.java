/*
 * Tracks login and registration timings in three shared static maps keyed by action name. timeMap
 * holds elapsedRealtime stamps set by monitorTimeStamp, monitorMap holds running
 * TimeConsumingLogAgent timers opened by startMonitor and committed by endMonitor, and traceMap
 * caches per-action trace IDs. An action must be started or stamped before it is ended; otherwise
 * the end call only writes a debug line. destroy empties all three maps.
 */
package com.ali.user.mobile.log;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 性能打点监控
 */
public class LoginMonitor
{
    public static final String TAG = "LoginMonitor";
    // 密码登陆行为
    public static final String PASSWORD_LOGIN = "password_login_start";
    // 免登陆行为
    public static final String TRUST_LOGIN = "trust_login_start";
    // 注册：从点击获取校验码到提交校验码的页面
    public static final String REGISTER_SEND_SMS_TO_CHECK = "register_SendMsgToOpenCheckPage";
    // 注册：从点击提交校验码到完成设置页面
    public static final String REGISTER_VERIFY_SMS_TO_COMP = "register_ClickSubmitToOpenCompPage";
    // 注册：从点击完成到登录成功
    public static final String REGISTER_COMP_TO_SUCC = "register_ClickDetermineToSuccess";
    // 注册：假登录成功
    public static final String REGISTER_TUST_LOGIN = "register_fakeLoginSuccess";

    //免密登录：SSO登录打开页面
    public static final String SSO_LOGIN_OPEN = "ssoLogin_OpenSSOPageSuccess";
    //免密登录：SSO登录成功
    public static final String SSO_TRUST_LOGIN = "ssoLogin_SSOLoginSuccess";
    //短信登录：从点击获取校验码到提交校验码的页面
    public static final String SMS_LOGIN_OPEN = "smsLogin_ClickSendMsgToH5";
    //短信登录：从提交校验码到完成登录
    public static final String SMS_TRUST_LOGIN = "smsLogin_H5ToLoginSuccess";


    /**
     * Stamps come from SystemClock.elapsedRealtime, so differences taken from them are not
     * affected by wall-clock changes.
     */
    public static HashMap<String, Long> timeMap = new HashMap<String, Long>();
    public static HashMap<String, String> traceMap = new HashMap<String, String>();
    public static HashMap<String, TimeConsumingLogAgent> monitorMap = new HashMap<String, TimeConsumingLogAgent>();

    /**
     * 清除全部监控
     */
    public static void destroy(){
        timeMap.clear();
        monitorMap.clear();
        traceMap.clear();
    }

    /**
     * 结束耗时监控
     * @param action
     */
    public static void endMonitor(String action){
        if (TextUtils.isEmpty(action)){
            return;
        }
        // The agent stays in the map after committing, so a second endMonitor for the same action
        // commits again with a duration measured from the same start.
        TimeConsumingLogAgent logAgent = monitorMap.get(action);
        if (null != logAgent) {
            logAgent.logEnd().commit();
        } else {
            AliUserLog.d(TAG, String.format("can not find monitor of %s", action));
        }

    }

    /**
     * 结束监控(用户登陆时间戳)
     * @param action
     * @param userId
     */
    public static void endMonitorWithLoginTimestamp(String action, String userId){
        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(userId)){
            return;
        }

        // A missing or zero stamp is treated as unset, matching the 0 that getTimeStamp returns
        // for absent actions.
        Long loginTimeStamp = timeMap.get(action);
        if(loginTimeStamp != null && loginTimeStamp != 0){
            // A fresh agent is built here rather than taken from monitorMap; the user ID fills its
            // seed slot and param2 carries the elapsed milliseconds, e.g. stamp 5000 and now 7300
            // give "2300".
            TimeConsumingLogAgent agent = new TimeConsumingLogAgent(
                    "event", "YWUC-JTTYZH-C29", userId);
            agent.addParam2(String.valueOf(SystemClock.elapsedRealtime() - loginTimeStamp));
            agent.commit();
        } else {
            AliUserLog.d(TAG, String.format("can not find timestamp of %s", action));
        }

    }

    /**
     * Returns the cached ID if the action has one, so every call for that action reuses it until
     * removeMonitorTraceId or destroy drops it; a new ID has the form
     * action_clientId_currentMillis.
     */
    public static String genMonitorTraceId(String action){
        String traceId = "";
        if(traceMap.containsKey(action)){
            traceId = traceMap.get(action);
        } else {
			StringBuilder sb = new StringBuilder();
			sb.append(action).append("_");
			sb.append(DeviceInfo.getInstance().getClientId()).append("_");
			sb.append(System.currentTimeMillis());
			traceId = sb.toString();
            traceMap.put(action, traceId);
        }
        return traceId;
    }
    /**
     * 获取行为关联的时间戳
     * @param action
     */
    public static long getTimeStamp(String action){
        if (TextUtils.isEmpty(action)){
            return 0;
        }

        Long timeStamp = timeMap.get(action);
        // Absent actions read as 0.
        return timeStamp == null ? 0 : timeStamp;
    }

    /**
     * 设置行为关联的时间戳
     * @param action
     */
    public static void monitorTimeStamp(String action){
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // Calling again for the same action overwrites the earlier stamp.
        timeMap.put(action, SystemClock.elapsedRealtime());
    }

    public static void mtBizReport(String category, final String appId,
            String actionId, Map<String, String> map) {
        LoggerFactory.getMonitorLogger().mtBizReport(category, appId, actionId, map);
    }

    public static void removeMonitorTraceId(String action) {
        traceMap.remove(action);
    }


    /**
     * 开始一个耗时监控
     * @param eventId
     */
    public static void startMonitor(String eventId){
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        // Restarting an action drops any running timer, so only the latest start is measured.
        monitorMap.remove(eventId);
        TimeConsumingLogAgent logAgent;
        logAgent = new TimeConsumingLogAgent("event", "YWUC-JTTYZH-C29", eventId);
        logAgent.logStart();
        monitorMap.put(eventId, logAgent);

    }
}
