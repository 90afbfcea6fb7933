package com.ali.user.mobile.log;

import android.text.TextUtils;

import com.ali.user.mobile.gw.GWUrlSetting;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.rpc.RpcManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.task.AsyncTaskExecutor;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobileapp.biz.rpc.mdap.UnifyCustomMdapFacade;
import com.alipay.mobileapp.biz.rpc.mdap.vo.pb.UnifyCustomMdapReqPb;

import java.util.Map;

/**
 * 日志记录工具类
 */
public class LogAgent
{

    public static final String LOGIN_BIZ_ID = "AliLogin";
    private static long sessionStartTime = -1;
    private static StringBuilder testTags = new StringBuilder();

    /**
     * 添加本地测试标识
     * @param test
     */
    public static void addTest(String test) {
        // Each tag is followed by ";", so the tags read as one ";"-separated list in the "tests"
        // ext param.
        testTags.append(test).append(";");
    }

    /**
     * 记录日志
     * @param usecaseID
     * @param seedID
     * @param viewID
     * @param account
     * @param appId
     * @param type
     * @param param1
     * @param param2
     * @param param3
     */
	public static void doLog(String usecaseID, String seedID, String viewID,
			String account, String appId, String type, String param1,
			String param2,String param3)
	{
        // Account and app id are not first-class Behavor fields. They travel as the "account" and
        // "token" ext params.
        Behavor behavor = newBehavior(usecaseID, seedID, param1, param2, param3, null);
        behavor.setViewID(viewID);
        behavor.addExtParam("account", account);
        behavor.addExtParam("token", appId);
        LoggerFactory.getBehavorLogger().event(type, behavor);

    }

    /**
     * 记录与行为相关的日志
     * @param usecaseID
     * @param seedId
     * @param param1
     * @param param2
     * @param param3
     * @param extParams
     */
    public static void logBehaviorEvent(String usecaseID, String seedId, String param1, String param2, String param3,
                                        Map<String, String> extParams) {
        Behavor behavor = newBehavior(usecaseID, seedId, param1, param2, param3, extParams);
        LoggerFactory.getBehavorLogger().event("event", behavor);

    }

    /**
     * 记录与行为相关的日志
     * @param usecaseID
     * @param seedId
     * @param param1
     * @param param2
     * @param param3
     * @param type
     */
    public static void logBehavor(String usecaseID, String seedId, String param1, String param2, String param3,
                                  String type) {
        Behavor behavor = newBehavior(usecaseID, seedId, param1, param2, param3, null);
        LoggerFactory.getBehavorLogger().event(type, behavor);

    }

    /**
     * 记录与行为相关的日志
     * @param usecaseID
     * @param seedId
     * @param param1 param2 param3 额外增加的参数
     * @param logtype 日志类型
     * @param abTestInfo AB测信息
     * @param extParams
     */
    public static void logBehavorAbTest(String usecaseID, String seedId, String param1, String param2, String param3,
                                 String logtype, String abTestInfo, Map<String, String> extParams) {
        Behavor behavor = newBehavior(usecaseID, seedId, param1, param2, param3, extParams);
        behavor.setAbTestInfo(abTestInfo);
        LoggerFactory.getBehavorLogger().event(logtype, behavor);

    }

    /**
     * 记录日志
     * @param usecaseID
     * @param seedID
     * @param viewID
     * @param account
     * @param appId
     */
	public static void logBehavorClick(String usecaseID, String seedID,
			String viewID, String account, String appId)
	{
		// Every click helper ends up on type "clicked", every page helper on "openPage", and every
		// event helper on "event".
		String type = "clicked";
		doLog(usecaseID, seedID, viewID, account, appId, type, null, null,null);
	}

    /**
     * 记录日志测试用
     * @param action 收集到logMonitor中的action
     * @param usecaseID
     * @param seedID
     * @param param2
     * @param param3
     * @param type
     */
    public static void logBehavorClickForTest(String action, String usecaseID, String seedID, String param2, String param3, String type){
        // param1 is replaced by the trace id for the action. It stays the same for every call
        // until removeMonitorTraceId or destroy clears it.
        Behavor behavor = newBehavior(usecaseID, seedID, LoginMonitor.genMonitorTraceId(action), param2, param3, null);
        LoggerFactory.getBehavorLogger().event(type, behavor);
    }


    /**
     * 记录日志
     * @param usecaseID
     * @param seedID
     * @param viewID
     * @param account
     * @param appId
     * @param param1
     * @param param2
     * @param param3
     */
	public static void logBehavorClickParams(String usecaseID,String seedID,
			String viewID, String account, String appId,String param1,String param2,String param3)
	{
		String type="clicked";
		doLog(usecaseID, seedID, viewID, account, appId, type, param1, param2,param3);
	}

    /**
     * 记录日志
     * @param usecaseID
     * @param seedID
     * @param viewID
     * @param account
     * @param appId
     */
	public static void logBehavorOpen(String usecaseID,String seedID,
                                      String viewID, String account, String appId)
	{
		String type="openPage";
		doLog(usecaseID, seedID, viewID, account, appId, type, null, null,null);
		
	}

    /**
     * 记录日志
     * @param usecaseID
     * @param seedId
     * @param viewID
     * @param account
     * @param appId
     * @param param1
     * @param param2
     * @param param3
     */
    public static void logBehavorOpen(String usecaseID,String seedId,
            String viewID, String account, String appId, String param1, String param2,
            String param3)
    {
        String type="openPage";
        doLog(usecaseID, seedId, viewID, account, appId, type, param1, param2,param3);

    }

    /**
     * 记录日志
     * @param usecaseID
     * @param seedId
     */
    public static void logClick(String usecaseID, String seedId) {
        String type = "clicked";
        logBehavor(usecaseID, seedId, null, null, null, type);
    }

    /**
     * 记录日志
     * @param usecaseID
     * @param seedId
     * @param param1
     * @param param2
     * @param param3
     */
    public static void logClick(String usecaseID, String seedId, String param1, String param2, String param3) {
        String type = "clicked";
        logBehavor(usecaseID, seedId, param1, param2, param3, type);
    }

    /**
     * 记录日志
     * @param usecaseID
     * @param seedId
     */
    public static void logEvent(String usecaseID, String seedId) {
        String type = "event";
        logBehavor(usecaseID, seedId, null, null, null, type);
    }

    /**
     * 记录日志
     * @param usecaseID
     * @param seedId
     * @param param1
     * @param param2
     * @param param3
     */
    public static void logEvent(String usecaseID, String seedId, String param1, String param2, String param3) {
        String type = "event";
        logBehavor(usecaseID, seedId, param1, param2, param3, type);
    }

    /**
     * 记录日志
     * @param usecaseID
     * @param seedId
     */
    public static void logOpenPage(String usecaseID, String seedId) {
        String type = "openPage";
        logBehavor(usecaseID, seedId, null, null, null, type);
    }

    /**
     * 记录日志
     * @param usecaseID
     * @param seedId
     * @param param1
     * @param param2
     * @param param3
     */
    public static void logOpenPage(String usecaseID, String seedId, String param1, String param2, String param3) {
        String type = "openPage";
        logBehavor(usecaseID, seedId, param1, param2, param3, type);
    }

    /**
     * 记录日志
     * @param usecaseID
     * @param seedId
     * @param param1
     * @param param2
     * @param param3
     * @param extParams
     * @param behavorStr
     */
    public static void logViaRpc(String usecaseID, String seedId, String param1, String param2, String param3,
                                 Map<String, String> extParams, final String behavorStr) {
        // The behavior is built on the calling thread, so its session and test tags are those at
        // call time, not when the RPC runs.
        final Behavor behavor = newBehavior(usecaseID, seedId, param1, param2, param3, extParams);
        AsyncTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Any failure while building or sending the request is only logged as a warning.
                // The event is then dropped, and nothing here retries it.
                try {
                    UnifyCustomMdapReqPb pb = RpcLogUtil.fromBehavor(behavor, behavorStr);
                    UnifyCustomMdapFacade rpcService = RpcManager.getRpcFactory2(
                            LauncherApplicationAgent.getInstance().getApplicationContext(),
                            GWUrlSetting.getMobileGW() ).getRpcProxy(UnifyCustomMdapFacade.class);
                    rpcService.mobileUnifyRegister(pb);
                } catch (Throwable e) {
                    AliUserLog.w("LogAgent", e);
                }
            }
        });
    }

    /**
     * 创建日志内容
     * @param usecaseID
     * @param seedId
     * @param param1
     * @param param2
     * @param param3
     * @param extParams
     * @return
     */
    public static Behavor newBehavior(String usecaseID, String seedId, String param1, String param2, String param3,
                                      Map<String, String> extParams) {
        // The session start is fixed by the first behavior built after startup or after
        // resetSession(). Every event until the next reset carries the same "session" value.
        if (-1 == sessionStartTime) {
            sessionStartTime = System.currentTimeMillis();
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro(LOGIN_BIZ_ID);
        behavor.setLoggerLevel(1);
        behavor.setUserCaseID(usecaseID);
        behavor.setSeedID(seedId);
        // TextUtils.isEmpty treats null and "" alike, so an empty param leaves that field unset
        // rather than storing an empty string.
        if (!TextUtils.isEmpty(param1)){
            behavor.setParam1(param1);
        }
        if (!TextUtils.isEmpty(param2)){
            behavor.setParam2(param2);
        }
        if (!TextUtils.isEmpty(param3)){
            behavor.setParam3(param3);
        }
        if (extParams != null) {
            for (String str : extParams.keySet()) {
                behavor.addExtParam(str, extParams.get(str));
            }
        }
        // "session" and "tests" are added after the caller's extParams, so every behavior built
        // here carries both keys.
        behavor.addExtParam("session", String.valueOf(sessionStartTime));
        behavor.setAppID(AppInfo.getInstance().getSdkId());
        behavor.setAppVersion(AppInfo.getInstance().getSdkVersion());
        // substring(0) copies the current tags into a new String, so later addTest/removeTest
        // calls do not change an event already built. After addTest("a") and addTest("b") the
        // value is "a;b;".
        behavor.addExtParam("tests", testTags.substring(0));
        return behavor;
    }

    /**
     * 清除本次测试标识
     * @param test
     */
    public static void removeTest(String test) {
        // Only the first occurrence of the text is removed, and its ";" separator stays. With tags
        // "a;b;", removeTest("a") leaves ";b;".
        int start = testTags.indexOf(test);
        if (-1 != start) {
            testTags.delete(start, start + test.length());
        }
    }

    /**
     * 重置session和test
     */
    public static void resetSession() {
        sessionStartTime = -1;
        resetTest();
    }

    /**
     * 清空本次测试标识
     */
    public static void resetTest() {
        testTags.delete(0, testTags.length());
    }

    /**
     * 刷脸登录日志
     * @param usecaseID
     * @param seedID
     * @param param2
     * @param param3
     * @param type
     */
    public static void writeFaceLog(String usecaseID, String seedID, String param2, String param3,
                                    String type) {
        // The inputs shift one slot: param2 is stored as param1, param3 as param2, and param3
        // stays unset.
        Behavor behavor = newBehavior(usecaseID, seedID, param2, param3, null, null);
        // This overrides the SDK app id that newBehavior set.
        behavor.setAppID("20000189");
        LoggerFactory.getBehavorLogger().event(type, behavor);
    }

    /**
     * 记录日志
     * @param usecaseID
     * @param seedID
     * @param param2
     * @param param3
     * @param type
     */
    public static void writeFastLog(String usecaseID, String seedID, String param2, String param3,
                                    String type) {

        Behavor behavor = newBehavior(usecaseID, seedID, param2, param3, null, null);
        LoggerFactory.getBehavorLogger().event(type, behavor);
    }

}
