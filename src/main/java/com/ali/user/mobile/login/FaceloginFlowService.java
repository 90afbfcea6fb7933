/*
 * Runs face login: a singleton builds a login request from the activity's parameters, makes an
 * init call on a background thread, and routes the init result to a face verification, to an rds
 * verification that re-runs init, or to an alert or toast on the activity. Per-user face login
 * flags live in a private SharedPreferences file named by an MD5 hash of the user id. The support
 * checks read that file, and the sync-config builders turn its flag into a JSON faceStatus of Y or
 * N. One FaceLoginParam object is passed through every step, and the flow overwrites its verifyId
 * and loginParam as results arrive.
 */
package com.ali.user.mobile.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.ali.user.mobile.context.AliuserLoginContext;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.log.LogAgent;
import com.ali.user.mobile.log.LoginMonitor;
import com.ali.user.mobile.log.TimeConsumingLogAgent;
import com.ali.user.mobile.login.recommandlogin.RecommandLoginActivity;
import com.ali.user.mobile.login.recommandlogin.utils.RecommandFaceLoginUtil;
import com.ali.user.mobile.login.recommandlogin.utils.RecommendLoginUtil;
import com.ali.user.mobile.login.ui.AliUserLoginActivity;
import com.ali.user.mobile.resolver.ConfigResolver;
import com.ali.user.mobile.rpc.vo.mobilegw.login.InitFaceLoginResPb;
import com.ali.user.mobile.rpc.vo.mobilegw.login.UnifyLoginReq;
import com.ali.user.mobile.rpc.vo.mobilegw.login.UnifyLoginRes;
import com.ali.user.mobile.util.EdgeUtils;
import com.ali.user.mobile.util.LoginPerfMonitorUtil;
import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobile.verifyidentity.alipay.service.VerifyIdentityService;
import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description: 人脸登录流程
 */
public class FaceloginFlowService {

    private static final String TAG = "FaceloginFlowService";

    /**
     * Lazily created single instance, written only under the class lock in getInstance.
     */
    private static FaceloginFlowService instance;

    private FaceloginFlowService() {

    }

    /**
     * Creation happens inside the class monitor, so two threads cannot both construct an instance.
     * The read at return comes after the block, so every caller gets the instance set under the
     * lock.
     */
    public static FaceloginFlowService getInstance() {
        synchronized (FaceloginFlowService.class) {
            if (instance == null) {
                instance = new FaceloginFlowService();
            }
        }

        return instance;
    }

    /**
     * Lets the caller veto the final face verification: startFastVerify returns without calling
     * the verify service when canInvokeFaceLogin answers false.
     */
    public interface IFaceLoginListener {

        boolean canInvokeFaceLogin();
    }

    /**
     * Mutable state for one face login attempt. The caller fills the inputs, buildFaceLoginParams
     * sets loginParam, and init responses overwrite verifyId before verification starts.
     */
    public static class FaceLoginParam {

        public String userId;

        public String account;

        /**
         * Must be non-null: nearly every step calls into it for login parameters, progress, alerts
         * and toasts.
         */
        public AliUserLoginActivity activity;

        /**
         * Sent to init, then replaced with the verifyId of an init response that succeeds or
         * returns status 1102.
         */
        public String verifyId;

        /**
         * Set by buildFaceLoginParams rather than by the caller, and handed to activity.afterLogin
         * after a verification with code 1000.
         */
        public LoginParam loginParam;

        /**
         * When equal to BIS_RECOMMEND_PAGE_FACELOGIN, the request gets a recommendScene, the
         * preInit map gets appName and recommendScene, and init results take the recommend-page
         * branch.
         */
        public String source;

        /**
         * When true, no progress indicator is shown or dismissed around the init call.
         */
        public boolean noProgress;

        public String monitorTag;

        /**
         * Passed to the verification screen as headurl.
         */
        public String avatar;

        /**
         * Runs from the password-login or confirm button of the failure alerts.
         */
        public DialogInterface.OnClickListener passwordLoginListener;

        /**
         * Runs from the retry button of the not-same-person alert.
         */
        public DialogInterface.OnClickListener initFaceloginListener;

        public IFaceLoginListener faceLoginListener;

        /**
         * Put into the module request map on every path, even when null.
         */
        public String switchAuthMode;
    }

    /**
     * 构造faceLogin请求rpc参数
     */
	private static String buildFaceLoginParams(FaceLoginParam param) {
		// An empty string is the failure result, and initFaceLoginBackground aborts when it sees
		// one.
		String request = "";
		try {
			// A fresh LoginParam is filled from the activity and then marked for face validation
			// by verifyId.
			LoginParam loginParam = new LoginParam();
            param.activity.getLoginParams(loginParam);

            loginParam.validateTpye = "withface";
            loginParam.addExternalParam("faceVerifyType", "verifyId");

            //推荐登录接口需要此字段
            if (!TextUtils.isEmpty(param.source) && "BIS_RECOMMEND_PAGE_FACELOGIN".equals(param.source)) {
                loginParam.addExternalParam("recommendScene", RecommendLoginUtil.getRecommendScene(param.activity));
            }

			// Device info is added as ldf only when the security SDK returned a non-empty value.
			String temp = AppInfo.getInstance().getDeviceInfoFromAPSecSecuritySDK();
			if(!TextUtils.isEmpty(temp)){
				loginParam.addExternalParam("ldf", temp);
			}
            // Stored on param before assembly so that startFastVerify can pass this same
            // LoginParam to afterLogin.
            param.loginParam = loginParam;
            UnifyLoginReq unifyLoginReq = AliuserLoginContext.getUserLoginService().assembleParam(loginParam);
            // assembleParam may leave externParams null; a map is created so edgeData can always
            // be added.
            if(unifyLoginReq.externParams == null) {
                unifyLoginReq.externParams = new HashMap<String, String>();
            }
            // edgeData is computed from the account and userId and added after assembly, directly
            // to the request map.
            unifyLoginReq.externParams.put("edgeData", EdgeUtils.getEdgeData("login", "9", param.account, param.userId));
			// Any exception above, including one from a null activity, is logged and leaves
			// request empty.
			request = JSON.toJSONString(unifyLoginReq);
		} catch (Exception e) {
            AliUserLog.e(TAG, e);
		}

		return request;
	}

    /**
     * 人脸登录开关控制，用户开启后记录提示标志位
     * @param context
     * @param userId
     */
    public static void enableFaceLoginRecommend(Context context, String userId) {
        // No-op when userId is empty, because getFaceLoginStore then returns null.
        SharedPreferences sp = getFaceLoginStore(context, userId);
        if (sp != null) {
            // commit writes synchronously. Value 1 makes isSupportFaceLogin return true without
            // looking at the older flags.
            sp.edit().putInt("faceStatus", 1).commit();
        }
    }

    /**
     * 人脸登录开关控制，用户关闭后记录提示标志位
     * @param context
     * @param userId
     */
    public static void disableFaceLoginRecommend(Context context, String userId) {
        SharedPreferences sp = getFaceLoginStore(context, userId);
        if (sp != null) {
            // Value 0 makes isSupportFaceLogin return false whatever the older flags say.
            // Non-recommend init results with status 1104, 1111 or 1115 to 1118 call this.
            sp.edit().putInt("faceStatus", 0).commit();
        }
    }

    /**
     * 人脸登录开关控制，根据是否登录成功、开通成功立标记等 判断人脸登录是否可用
     */
    public static boolean isSupportFaceLogin(Context context, String userId) {

    	boolean isSupport = false;
    	//android4.3以下或开关关闭时不可使用
    	if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) || "NO".equalsIgnoreCase(ConfigResolver.getConfig("CFG_ALIUSER_LOGIN_FACE_LOGIN_ENABLE"))) {
    		return isSupport;
    	}
    	isSupport = true;
        // faceStatus decides three ways: 1 means supported, 0 means not supported, and -1 falls
        // back to the older flags. -1 covers a missing key and an empty userId. For example, a
        // user who never toggled the switch gets -1, so the answer comes from isOpenFaceLogin and
        // faceResult.
        int faceNewLoginStatus = getFaceLoginNewFlag(context, userId);
        if (faceNewLoginStatus == 1) {
            return isSupport;
        } else if (faceNewLoginStatus == 0) {
            isSupport = false;
            return isSupport;
        } else {
            isSupport = isSupportFaceLoginOld(context, userId);
            return isSupport;
        }
    }

    /**
     * Older rule: supported only when isOpenFaceLogin is true and faceResult is absent or true.
     * For example, isOpenFaceLogin true with no faceResult key gives true, while a stored
     * faceResult false gives false. An empty userId yields false.
     */
    public static boolean isSupportFaceLoginOld(Context context, String userId) {
        boolean isSupport = false;

        SharedPreferences sp = getFaceLoginStore(context, userId);
        if (sp != null) {
            boolean isOpenFaceLogin = sp.getBoolean("isOpenFaceLogin", false);
            // A missing faceResult counts as success, so only an explicitly stored false blocks
            // support.
            boolean isSupportFaceLogin = true;
            if (sp.contains("faceResult")) {
                isSupportFaceLogin = sp.getBoolean("faceResult", false);
            }

            AliUserLog.d(TAG, String.format("fetch faceLogin config, open:%s, result:%s, has result:%s", isOpenFaceLogin, isSupportFaceLogin, sp.contains("faceResult")));

            if (isOpenFaceLogin && isSupportFaceLogin) {
                isSupport = true;
            }
        }

        AliUserLog.d(TAG, "isSupportFaceLoginOld:" + isSupport);
        return isSupport;
    }

    /**
     * Returns the stored faceStatus, or -1 when the key is missing or when userId is empty and no
     * store exists.
     */
    public static int getFaceLoginNewFlag(Context context, String userId) {
        int faceLoginStatus = -1;
        SharedPreferences sp = getFaceLoginStore(context, userId);
        if (sp != null) {
            faceLoginStatus = sp.getInt("faceStatus", -1);
            AliUserLog.d(TAG, String.format("fetch faceLogin config, enable:%s", faceLoginStatus));
        }

        AliUserLog.d(TAG, "isSupportFaceLoginNew:" + faceLoginStatus);

        return faceLoginStatus;
    }

    /**
     * Each user gets a private preferences file named by the MD5 of userId plus a fixed suffix.
     * Returns null for an empty userId or an empty hash, and every caller in this class checks for
     * null.
     */
    public static SharedPreferences getFaceLoginStore(Context context, String userId) {
        if (!TextUtils.isEmpty(userId)) {
            String key = MD5Util.encrypt(userId + "securityappbiz");
            if (!TextUtils.isEmpty(key)) {
                return context.getSharedPreferences(key, Context.MODE_PRIVATE);
            }
        }

        return null;
    }


    /**
     * Returns null, not an empty string, below API 14 or when the remote switch is NO. Otherwise
     * it returns the JSON from getFaceLoginSyncConfigByUserId.
     */
    public static String addFaceLoginSyncConfigByUserId(Context context, String userId, LoginParam loginParam) {
        String config = null;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
                        !"NO".equalsIgnoreCase(ConfigResolver.getConfig("CFG_ALIUSER_LOGIN_FACE_LOGIN_ENABLE"))) {
            config = getFaceLoginSyncConfigByUserId(context, userId, loginParam);
        }

        return config;
    }

    /**
     * 根据userId生成人脸登录同步配置
     */
    public static String getFaceLoginSyncConfigByUserId(Context context, String userId, LoginParam loginParam) {
        // Only status 1 maps to Y; both 0 and -1 map to N, so a user with no stored flag syncs as
        // N. The result is {"faceStatus":"Y"} or {"faceStatus":"N"}, or an empty string if
        // building the JSON throws.
        String config = "";
        try {
            JSONObject json = new JSONObject();
            int faceloginNewStatus = getFaceLoginNewFlag(context, userId);
            String faceStatus;

            if (faceloginNewStatus == 1) {
                faceStatus = "Y";
            } else {
                faceStatus = "N";
            }

            AliUserLog.d(TAG, String.format("facelogin status is %s, and sync status is %s", faceloginNewStatus, faceStatus));

            json.put("faceStatus", faceStatus);
            config = json.toString();

        } catch (Exception e) {
            AliUserLog.w(TAG, e);
        }
        return config;
    }

    /**
     * Same gating as addFaceLoginSyncConfigByUserId, except that the user is found through the
     * login history by account.
     */
    public static String addFaceLoginSyncConfig(Context context, List<LoginHistory> loginHistories, LoginParam loginParam) {
        String config = null;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
                        !"NO".equalsIgnoreCase(ConfigResolver.getConfig("CFG_ALIUSER_LOGIN_FACE_LOGIN_ENABLE"))) {
            config = getFaceLoginSyncConfig(context, loginHistories, loginParam);
        }

        return config;
    }

    /**
     * 根据登录历史生成人脸登录同步配置
     */
    public static String getFaceLoginSyncConfig(Context context, List<LoginHistory> loginHistories, LoginParam loginParam) {
        String config = "";
        try {
            JSONObject json = new JSONObject();
            // When no history entry matches the account, faceStatus defaults to N, so the JSON
            // always carries the key. If the lookup throws an Exception, it is logged and an empty
            // string is returned.
            if (!getFaceLoginSyncConfig(context, loginHistories, loginParam, json)) {
                AliUserLog.d(TAG, "no corresponding account in history, need facelogin sync");
                json.put("faceStatus", "N");
            }

            config = json.toString();

        } catch (Exception e) {
            AliUserLog.w(TAG, e);
        }
        return config;
    }

    /**
     *
     * @param context
     * @param loginHistories
     * @param loginParam
     * @param json
     * @return 是否有对应的登录记录
     */
    public static boolean getFaceLoginSyncConfig(Context context, List<LoginHistory> loginHistories, LoginParam loginParam, JSONObject json) {
        // Only the first entry whose loginAccount equals the requested account counts, and that
        // entry's userId selects the preferences file. A null loginAccount never matches. Anything
        // thrown, such as from a null loginParam, is rethrown unchanged through sneakyThrow.
        try {
            if(loginHistories != null && !loginHistories.isEmpty()) {
                for(LoginHistory history : loginHistories) {
                    if((loginParam.loginAccount!=null) && (history != null) && (loginParam.loginAccount.equals(history.loginAccount))){
                        String faceStatus;
                        // Status 1 becomes Y, and 0 or -1 becomes N, as in
                        // getFaceLoginSyncConfigByUserId.
                        int faceloginNewStatus = getFaceLoginNewFlag(context, history.userId);

                        if (faceloginNewStatus == 1) {
                            faceStatus = "Y";
                        } else {
                            faceStatus = "N";
                        }

                        AliUserLog.d(TAG, String.format("facelogin status is %s, and sync status is %s", faceloginNewStatus, faceStatus));
                        json.put("faceStatus", faceStatus);
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            // 不声明受检异常，原样抛给调用方
            throw sneakyThrow(e);
        }

        // false tells the caller that json was left untouched.
        return false;
    }

    /**
     * Returns the userId of the first history entry whose loginAccount equals account, using an
     * exact, case-sensitive comparison. Returns an empty string when the list is null or empty or
     * has no match.
     */
    public static String getUserIdByAccount(List<LoginHistory> loginHistories, String account) {
        if (loginHistories != null && !loginHistories.isEmpty()) {
            for (LoginHistory history : loginHistories) {
                if (history.loginAccount.equals(account)) {
                    return history.userId;
                }
            }
        }

        return "";
    }

    /**
     * 启动人脸prepare
     * 
     * @param param
     */
    public void doInitFaceLogin(final FaceLoginParam param) {
        // initFaceLoginBackground waits for the init result, so it runs on the background
        // executor. An RpcException it rethrows goes to that executor, not to this caller.
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                initFaceLoginBackground(param);
            }
        });
    }

    /**
     * 准备人脸登录
     */
    public void initFaceLoginBackground(final FaceLoginParam param) {
        AliUserLoginActivity activity = param.activity;

        // Progress shows only when noProgress is false. The empty-request, normal and RpcException
        // paths each dismiss it under the same condition.
        if (!param.noProgress) {
            activity.showProgress("");
        }

        try {
            // rds data for the account is gathered first and later passed to the init call.
            String rds = param.activity.getRdsWraper().getRdsData(activity.getApplicationContext(), param.account);
            String requestStr = buildFaceLoginParams(param);

            // An empty request means buildFaceLoginParams failed. The flow closes the transfer
            // page and shows a system-error toast, and the finally block still schedules the back
            // button to be re-enabled.
            if (TextUtils.isEmpty(requestStr)) {
                AliUserLog.e(TAG, "buildFastFaceLoginParams is empty and do not initFaceLogin");
                if (!param.noProgress) {
                    activity.dismissProgress();
                }
                activity.cancelFaceTransferPage();
                activity.toast(activity.getString(com.ali.user.mobile.security.ui.R.string.system_error_try_later), 0);
                return;
            }

            //初始化人脸侧在初始化过程中不可退出
            activity.disableBackButton();

            AliUserLog.i(TAG, "loginParamsStr length: " + requestStr.length());
            
            // The verify service may be absent; preInit is then skipped and the module request
            // starts as an empty map below.
            VerifyIdentityService verifyIdentityService = (VerifyIdentityService) LauncherApplicationAgent
			            .getInstance().getMicroApplicationContext()
			            .getExtServiceByInterface(VerifyIdentityService.class.getName());
            Map<String, Object> moduleRequest = null;
            if(null == verifyIdentityService){
            	AliUserLog.w(TAG, "viService is null and buildFastFaceVerifyParams error");
            }else{
            	Bundle data = new Bundle();
            	// preInit is asked for bio data with fingerprint turned off, and the map it
            	// returns becomes the module request sent with init.
            	data.putString("isNeedBio", "true");
            	data.putBoolean("isNeedFP", false);
            	moduleRequest = verifyIdentityService.preInit(data);
            }

            // Recommend-page extras go only into a map that preInit returned, not into the empty
            // fallback created below.
            if (!TextUtils.isEmpty(param.source) && "BIS_RECOMMEND_PAGE_FACELOGIN".equals(param.source) && moduleRequest != null) {
                moduleRequest.put("appName", AppInfo.getInstance().getAppName());
                moduleRequest.put("recommendScene", RecommendLoginUtil.getRecommendScene(param.activity));
            }

            if (moduleRequest == null) {
                moduleRequest = new HashMap<String, Object>();
            }
            moduleRequest.put("switchAuthMode", param.switchAuthMode);
            
            // These perf stubs bracket the init call, together with the result stub after it.
            LoginPerfMonitorUtil.getInstance().logStub("alu_startLoginFaceRequest", true);
            LoginPerfMonitorUtil.getInstance().logEnvInfo("loginType", "face", true);
            // Synchronous init carrying account, userId, source, rds data, the caller's verifyId,
            // monitorTag, the JSON request and the module request. An RpcException from it goes to
            // the catch below.
            InitFaceLoginResPb initFaceLoginResPb =
                            AliuserLoginContext.getUserFaceLoginService()
                                            .initFaceLoginV2(param.account, param.userId, param.source, rds, param.verifyId,
                            param.monitorTag, requestStr, moduleRequest);

            AliUserLog.d(TAG, String.format("initFaceLogin result status:%s, memo:%s", initFaceLoginResPb.resultStatus,
                            initFaceLoginResPb.memo));

            if (!param.noProgress) {
                activity.dismissProgress();
            }

            LoginPerfMonitorUtil.getInstance().logStub("alu_startLoginFaceResult", true);

            // The two branches differ in how failure statuses are handled. The recommend path
            // sends nineteen statuses to one password-login alert and drops the account from the
            // recommend list. The regular path splits them and may turn off the user's face flag.
            if (!TextUtils.isEmpty(param.source) && "BIS_RECOMMEND_PAGE_FACELOGIN".equals(param.source)) {
                if (activity == null) {
                    return;
                }

                // On the recommend path the login button callback is posted to the UI thread
                // whenever AliUserApp.LoginButtonListener is set, whatever the init result.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (AliUserApp.LoginButtonListener) {
                            activity.getLoginActionHandler().notifyActionCallback("BIS_RECOMMEND_PAGE_FACELOGIN");
                        }
                    }
                });

                // Success and status 1102 both adopt the response's verifyId, so later steps use
                // the id from init rather than the one the caller passed.
                if (initFaceLoginResPb.success) {
                    param.verifyId = initFaceLoginResPb.verifyId;
                    startFastVerify(param, initFaceLoginResPb);
                } else if ("1102".equals(initFaceLoginResPb.resultStatus)) {
                    param.verifyId = initFaceLoginResPb.verifyId;
                    startRdsVerify(param);
                } else if ("1110".equals(initFaceLoginResPb.resultStatus) ||
                                "1108".equals(initFaceLoginResPb.resultStatus) ||
                                "1119".equals(initFaceLoginResPb.resultStatus) ||
                                "1120".equals(initFaceLoginResPb.resultStatus) ||
                                "1104".equals(initFaceLoginResPb.resultStatus) ||
                                "1111".equals(initFaceLoginResPb.resultStatus) ||
                                "1115".equals(initFaceLoginResPb.resultStatus) ||
                                "1116".equals(initFaceLoginResPb.resultStatus) ||
                                "1117".equals(initFaceLoginResPb.resultStatus) ||
                                "1118".equals(initFaceLoginResPb.resultStatus) ||
                                "1109".equals(initFaceLoginResPb.resultStatus) ||
                                "1105".equals(initFaceLoginResPb.resultStatus) ||
                                "1106".equals(initFaceLoginResPb.resultStatus) ||
                                "1114".equals(initFaceLoginResPb.resultStatus) ||
                                "1121".equals(initFaceLoginResPb.resultStatus) ||
                                "1122".equals(initFaceLoginResPb.resultStatus) ||
                                "1123".equals(initFaceLoginResPb.resultStatus) ||
                                "1124".equals(initFaceLoginResPb.resultStatus) ||
                                "1125".equals(initFaceLoginResPb.resultStatus)) {
                    // Offers password login, then removes the account from the recommend face
                    // login list.
                    activity.alert(null, initFaceLoginResPb.memo, activity.getString(com.ali.user.mobile.security.ui.R.string
                                    .use_password_login), param.passwordLoginListener, null, null);
                    RecommandFaceLoginUtil.getInstance().removeUser(param.account);
                } else {
                    // Any other status closes the transfer page and shows the server memo.
                    activity.cancelFaceTransferPage();
                    activity.toast(initFaceLoginResPb.memo, 0);
                }
            } else {
                if (initFaceLoginResPb.success) {
                    param.verifyId = initFaceLoginResPb.verifyId;
                    startFastVerify(param, initFaceLoginResPb);
                } else if ("1102".equals(initFaceLoginResPb.resultStatus)) {
                    param.verifyId = initFaceLoginResPb.verifyId;
                    startRdsVerify(param);
                } else if ("1108".equals(initFaceLoginResPb.resultStatus) ||
                                "1119".equals(initFaceLoginResPb.resultStatus) ||
                                "1120".equals(initFaceLoginResPb.resultStatus)) {
                    // These three statuses only show the password-login alert and leave the stored
                    // face flag untouched.
                    activity.alert(null, initFaceLoginResPb.memo, activity.getString(com.ali.user.mobile.security.ui.R.string
                                                    .use_password_login), param.passwordLoginListener, null, null);
                } else if ("1110".equals(initFaceLoginResPb.resultStatus)) {
                    // Status 1110 logs a face failure event and shows the memo with a confirm
                    // button that still runs passwordLoginListener.
                    LogAgent.writeFaceLog("UC-LOG-150512-14", "loginFaceFail", null, null, "clicked");
                    activity.alert(null, initFaceLoginResPb.memo, activity.getString(com.ali.user.mobile.security.ui.R.string.comfirm),
                                    param.passwordLoginListener, null, null);
                } else if ("1104".equals(initFaceLoginResPb.resultStatus) ||
                                "1111".equals(initFaceLoginResPb.resultStatus) ||
                                "1115".equals(initFaceLoginResPb.resultStatus) ||
                                "1116".equals(initFaceLoginResPb.resultStatus) ||
                                "1117".equals(initFaceLoginResPb.resultStatus) ||
                                "1118".equals(initFaceLoginResPb.resultStatus)) {
                    // Besides the alert, these statuses write faceStatus 0 for the user, so
                    // isSupportFaceLogin returns false for them until the flag is set to 1 again.
                    activity.alert(null, initFaceLoginResPb.memo, activity.getString(com.ali.user.mobile.security.ui.R.string
                                    .use_password_login), param.passwordLoginListener, null, null);
                    disableFaceLoginRecommend(activity.getApplicationContext(), param.userId);
                } else {
                    // Unlike the recommend path, other statuses here show the memo without closing
                    // the transfer page.
                    activity.toast(initFaceLoginResPb.memo, 0);
                }
            }
        } catch (RpcException e) {
            // On RpcException the progress is dismissed and the transfer page closed before the
            // exception is rethrown.
            if (!param.noProgress) {
                activity.dismissProgress();
            }

            LoginPerfMonitorUtil.getInstance().logStub("alu_loginFaceRpcError", true);

            activity.cancelFaceTransferPage();
            throw e;
        } finally {
            // Runs on every exit, including the early return, so the back button disabled before
            // the init call is re-enabled on the UI thread.
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        activity.enableBackButton();
                    }
                });
            }
        }
    }

    /**
     * 通过rds校验，成功后重新初始化人脸登录
     *
     * @param param
     */
    private void startRdsVerify(final FaceLoginParam param) {

        // Without a verifyId the verification cannot start, so the transfer page is closed and the
        // attempt ends with only a log event.
        if(TextUtils.isEmpty(param.verifyId)){
            AliUserLog.d(TAG,"invoke facelogin rds verify fail, verifyId = null");
            LogAgent.logEvent("faceLogin", "initFaceLogin rds verifyId = null");
            param.activity.cancelFaceTransferPage();
            return;
        }

        final AliUserLoginActivity activity = param.activity;

        VerifyIdentityService verifyIdentityService = (VerifyIdentityService) LauncherApplicationAgent
                .getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(VerifyIdentityService.class.getName());
        
        // A missing verify service ends the attempt with the transfer page closed and a
        // system-error toast.
        if(null == verifyIdentityService){
        	AliUserLog.d(TAG, "verifyIdentityService = null");
        	LogAgent.logEvent("faceLogin", "verifyIdentityService = null");
            param.activity.cancelFaceTransferPage();
            param.activity.toast(param.activity.getString(com.ali.user.mobile.security.ui.R.string.system_error_try_later), 0);
        	return;
        }

        // Verification by verifyId under the FaceloginV2Rds scene; the callback decides the next
        // step.
        verifyIdentityService.startVerifyByVerifyId(param.verifyId,
                "", "Aliuser.Login.FaceloginV2Rds", null,
                new VIListenerByVerifyId() {

                    @Override
                    public void onVerifyResult(String sceneId,
                                    String verifyToken, String bizInfo,
                                    final VerifyIdentityResult verifyResult) {
                        AliUserLog.d(TAG, "Facelogin rds VerifyIdentity result: " + verifyResult.getCode());
                        // Code 1000 re-runs the whole init on a background thread with the same
                        // param, whose verifyId now holds the id from the 1102 response. If that
                        // init returns 1102 again, this path repeats.
                        if ("1000".equals(verifyResult.getCode())) {
                            BackgroundExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                	initFaceLoginBackground(param);
                                }
                            });
                        } else if ("1003".equals(verifyResult.getCode())) {
                            // Code 1003 just closes the transfer page; any other code shows a
                            // system-error alert whose confirm button closes it.
                            param.activity.cancelFaceTransferPage();
                        } else {
                            activity.alert(null,
                                            activity.getString(com.ali.user.mobile.security.ui.R.string.system_error_try_later),
                                            activity.getString(com.ali.user.mobile.security.ui.R.string.comfirm),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    param.activity.cancelFaceTransferPage();
                                                }
                                            }, null, null);
                        }
                    }
                });
    }

    /**
     * 启动人脸核身并处理登录结果
     *
     * @param param
     * @param initFaceLoginResPb
     */
    private void startFastVerify(final FaceLoginParam param, InitFaceLoginResPb initFaceLoginResPb) {
        // This verifyId is the one the caller just copied into param.verifyId, so an empty value
        // closes the transfer page and stops here.
        if(TextUtils.isEmpty(initFaceLoginResPb.verifyId)){
            AliUserLog.d(TAG, "invokeFaceLogin fail, verifyId = null");
            LogAgent.logEvent("faceLogin", "initFaceLogin verifyId = null");
            param.activity.cancelFaceTransferPage();
            return;
        }

        VerifyIdentityService verifyIdentityService = (VerifyIdentityService) LauncherApplicationAgent
                        .getInstance().getMicroApplicationContext()
                        .getExtServiceByInterface(VerifyIdentityService.class.getName());

        // Same handling as in startRdsVerify: close the transfer page and show a system-error
        // toast.
        if(null == verifyIdentityService){
        	AliUserLog.d(TAG, "verifyIdentityService = null");
        	LogAgent.logEvent("faceLogin", "verifyIdentityService = null");
            param.activity.cancelFaceTransferPage();
            param.activity.toast(param.activity.getString(com.ali.user.mobile.security.ui.R.string.system_error_try_later), 0);
        	return;
        }

        // Extras for the verification screen: a 200 ms face delay, the avatar as headurl, and
        // fingerprint turned off.
        Bundle extParams = new Bundle();
        extParams.putLong("face_delay_time", 200L);
        //传递头像
        extParams.putString("headurl", param.avatar);
        extParams.putBoolean("isNeedFP", false);

        // The veto is checked after the service lookup and returns without closing the transfer
        // page or showing anything.
        if (param.faceLoginListener != null && !param.faceLoginListener.canInvokeFaceLogin()) {
            return;
        }

        // Starts verification with the verifyId, token, nextStep and data from the init response
        // under the FaceloginV2 scene; all result handling happens in the callback.
        verifyIdentityService.fastVerifyWithModuleRequest(
                initFaceLoginResPb.verifyId, initFaceLoginResPb.token, initFaceLoginResPb.nextStep,
                initFaceLoginResPb.data, null, extParams, new VIListenerByVerifyId() {

                    @Override
                    public void onVerifyResult(String sceneId,
                                    String verifyToken, String bizInfo,
                                    final VerifyIdentityResult verifyResult) {
                        AliUserLog.d(TAG, "Facelogin VerifyIdentity result: " + verifyResult.getCode());

                        LoginPerfMonitorUtil.getInstance().logStub("alu_startLoginResult", true);

                        // The activity is notified through onFaceLogin before the result code is
                        // inspected.
                        if (param != null && param.activity != null) {
                            param.activity.onFaceLogin();
                        }

                        // isFaceSuccess becomes false only for a verify code other than 1000, and
                        // it feeds both the timing log and the edge callback. A 1000 verify whose
                        // login response carries an error code still counts as true.
                        boolean isFaceSuccess = true;

                        //成功登录
                        if ("1000".equals(verifyResult.getCode())) {
                            AliUserLoginActivity activity = param.activity;

                            // The login response arrives as JSON in the biz response data and is
                            // parsed into UnifyLoginRes.
                            String loginResultStr = verifyResult.getBizResponseData();
                            AliUserLog.d(TAG, "loginResultStr length: " + (loginResultStr == null ? 0 : loginResultStr.length()));
                            UnifyLoginRes unifyLoginRes = null;
                            try{
                                unifyLoginRes = JSON.parseObject(loginResultStr, UnifyLoginRes.class);
                            }catch(Exception e){
                                AliUserLog.e(TAG, e);
                            }

                            // A missing or unparsable response becomes a failure result with code
                            // -1001 and a system-error message, so afterLogin always receives a
                            // non-null result.
                            if(unifyLoginRes == null){
                                unifyLoginRes = new UnifyLoginRes();
                                unifyLoginRes.msg = activity.getString(com.ali.user.mobile.security.ui.R.string.system_error_try_later);
                                unifyLoginRes.code = "-1001";
                            }

                            String code = unifyLoginRes.code;
                            // The behavior event records the login result code as its third
                            // parameter.
                            Behavor behavor = new Behavor();
                            behavor.setBehaviourPro("AliLogin");
                            behavor.setLoggerLevel(1);
                            behavor.setUserCaseID("UC-RLSB-150901-06");
                            behavor.setSeedID("faceOK");
                            behavor.setAppID("20000189");
                            behavor.setParam1("yes");
                            behavor.setParam2(null);
                            behavor.setParam3(code);
                            behavor.setAppVersion(AppInfo.getInstance().getSdkVersion());
                            LoggerFactory.getBehavorLogger().event("event", behavor);
                            // Only login codes other than 1000 are reported to the business
                            // monitor.
                            if(!"1000".equals(unifyLoginRes.code)) {
                                LoginMonitor.mtBizReport("MTBIZ_LOGIN", "FACE_LOGIN", unifyLoginRes.code, null);
                            }
                            // afterLogin receives the LoginParam stored by buildFaceLoginParams,
                            // so it sees the same parameters the request was built from.
                            activity.afterLogin(param.loginParam, unifyLoginRes);
                        } else {

                            LogAgent.writeFaceLog("UC-RLSB-150901-06", "faceOK", "no", null, "event");
                            isFaceSuccess = false;

                            // Every verify code other than 1000 is reported before the reaction is
                            // chosen.
                            LoginMonitor.mtBizReport("MTBIZ_LOGIN", "FACE_LOGIN", verifyResult.getCode(), null);
                            // For code 1003, only a faceResult of 300 in the extras moves the
                            // activity to state 1 and logs the jump to password; any other value
                            // does nothing more.
                            if ("1003".equals(verifyResult.getCode())) {
                                AliUserLoginActivity activity = param.activity;
                                Map<String, Object> extInfo = verifyResult.getExtInfo();
                                // 密码登录被点击
                                if (extInfo != null && extInfo.containsKey("faceResult")) {
                                    int faceResult = -1;
                                    try {
                                        // A faceResult that is null or not an Integer throws here,
                                        // is logged, and leaves -1.
                                        faceResult = (Integer) extInfo.get("faceResult");
                                    } catch (Exception e) {
                                        AliUserLog.w(TAG, e);
                                    }

                                    AliUserLog.d(TAG, String.format("get facelogin result when cancel:%s", faceResult));
                                    if (300 == faceResult) {
                                        activity.enterState(1);
                                        LogAgent.logClick("UC-RLSB-150901-09", "failtopassword");
                                    }
                                }
                            } else {
                                // For other codes, faceResult 305 hands control to another login
                                // type; any other value logs a back event and picks an alert.
                                AliUserLoginActivity activity = param.activity;
                                Map<String, Object> extInfo = verifyResult.getExtInfo();
                                int faceResult = -1;

                                if (extInfo != null && extInfo.containsKey("faceResult")) {
                                    try {
                                        faceResult = (Integer) extInfo.get("faceResult");
                                    } catch (Exception e) {
                                        AliUserLog.w(TAG, e);
                                    }
                                }

                                //从另一个登录方式登录
                                if (305 == faceResult) {
                                    if (activity != null) {
                                        activity.onFaceChangeLoginType();
                                    }
                                } else {
                                    LogAgent.writeFaceLog("UC-RLSB-150901-07", "faceback", verifyResult.getCode(), null,"event");

                                    // Code 2006 prepares a not-same-person message. The named
                                    // variant is used only with a Simplified Chinese locale and a
                                    // non-empty desensName, and a failed cast keeps the generic
                                    // text.
                                    if ("2006".equals(verifyResult.getCode())) {

                                        String makeSureIsYou = activity.getString(com.ali.user.mobile.security.ui.R.string.make_sure_you_own);

                                        if (extInfo != null && extInfo.containsKey("desensName") && "zh-Hans".equalsIgnoreCase(LocaleHelper.getInstance().getAlipayLocaleDes())) {
                                            try {
                                                String desensName = (String) extInfo.get("desensName");
                                                if (!TextUtils.isEmpty(desensName)) {
                                                    makeSureIsYou = String.format(activity.getString(com.ali.user.mobile.security.ui.R.string.make_sure_person_do), desensName);
                                                }
                                            } catch (Throwable e) {
                                                AliUserLog.w(TAG, e);
                                            }
                                        }

    									// The not-same-person alert, with password and retry
    									// buttons, appears only when verifyCode is
    									// NOT_SAME_PERSON. Any other 2006 shows a plain
    									// system-error alert.
    									if (extInfo != null && "NOT_SAME_PERSON".equals(extInfo.get("verifyCode"))) {
    										activity.alert(activity.getString(com.ali.user.mobile.security.ui.R.string.not_same_person),
    														makeSureIsYou,
    														activity.getString(com.ali.user.mobile.security.ui.R.string.use_password_login),
    														param.passwordLoginListener,
    														activity.getString(com.ali.user.mobile.security.ui.R.string.try_face_login_retry_once),
    														param.initFaceloginListener);
    									} else {
    										activity.alert(null,
    														activity.getString(com.ali.user.mobile.security.ui.R.string.system_error_try_later),
    														activity.getString(com.ali.user.mobile.security.ui.R.string.comfirm), null, null, null);
    									}
                                    } else {
                                        activity.alert(null, activity.getString(com.ali.user.mobile.security.ui.R.string.system_error_try_later),
                                                        activity.getString(com.ali.user.mobile.security.ui.R.string.comfirm),
                                                        null, null, null);
                                    }
                                }
                            }
                        }

                        // The timing log records the page source, whether face verification
                        // succeeded, and, for a recommend page with a known creation time, the
                        // elapsed whole seconds. For example, a page created 12,500 ms earlier
                        // logs 12, because of integer division.
                        TimeConsumingLogAgent timeConsumingLogAgent = new TimeConsumingLogAgent("UC-LOG-150512-T01", "unifyLoginPb");
                        if (param != null) {
                            long startTime = 0;
                            if (param.activity != null && (param.activity instanceof RecommandLoginActivity)) {
                                startTime = ((RecommandLoginActivity)param.activity).mPageCreateTime;
                            }

                            timeConsumingLogAgent.addExtParam("pageSource", RecommendLoginUtil.getRecommendLoginScene(param.activity));
                            timeConsumingLogAgent.addExtParam("behaviorstatus", String.valueOf(isFaceSuccess));
                            // startTime stays 0 for other activities, so loginTimespan is left out
                            // for them.
                            if (startTime > 0) {
                                timeConsumingLogAgent.addExtParam("loginTimespan", String.valueOf((System.currentTimeMillis() - startTime)/1000));
                            }

                            timeConsumingLogAgent.commit();
                        }

                        //回调edgeServer
                        EdgeUtils.afterRPC("login", param.account, "9", param.userId, isFaceSuccess);
                    }
                }, "Aliuser.Login.FaceloginV2");
    }

    /**
     * Lets getFaceLoginSyncConfig rethrow any Throwable without declaring it. T is inferred as
     * RuntimeException at the call site and the cast to T is erased, so the original exception
     * travels unchanged. The method never returns normally; its RuntimeException return type only
     * lets callers write throw sneakyThrow(e).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
