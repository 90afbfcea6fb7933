/*
 * Handles a set of JavaScript bridge actions for H5 pages and screens page-load events. onPrepare
 * registers the action names. handleEvent routes login, third-party auth codes, SMS code reading,
 * app status checks, keyboard visibility and config lookup to private handlers, and each handler
 * answers through the H5BridgeContext. interceptEvent routes the two page-load actions to URL
 * interception. Login, auth-code and checkApp work runs on background executors
 * (BackgroundExecutor and the "RPC" and "URGENT" pools), so those results arrive after handleEvent
 * has returned. Every method first calls PatchProxy.proxy with the shared static
 * changeQuickRedirect field and skips its own body when that call reports the method as supported.
 */
package com.alipay.mobile.nebulabiz;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;
import com.alipay.mobile.common.utils.BundleUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.openplatform.app.ExtAppStatus;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.framework.service.ext.openplatform.service.AuthorizeCallback;
import com.alipay.mobile.framework.service.ext.openplatform.service.ThirdPartyAuthorizeService;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.AutoReadSmsCheckCodeCallBack;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5PatternHelper;
import com.alipay.mobile.nebula.util.H5SecurityUtil;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.wallet.H5WalletWrapper;
import com.alipay.mobile.nebulabiz.utils.H5CacheHelper;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;
import com.alipay.mobile.security.securitycommon.AutoReadSmsCheckCode;
import com.alipay.mobileapp.core.model.app.MobileAppAuthStatusVO;
import com.alipay.mobilesecurity.core.model.h5app.H5AppAuthWithLoginRes;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.net.URI;
import java.util.regex.PatternSyntaxException;

/**
 * Holds no instance state. Every handler reads its input from the event parameters and keeps
 * nothing between calls, so one instance can serve any number of events.
 */
public class H5ServicePlugin extends H5SimplePlugin {
    public static final String TAG = "H5ServicePlugin";
    /**
     * These action names are registered in onPrepare and compared in handleEvent, so renaming one
     * changes the name the page must call.
     */
    public static final String THIRD_PARTY_AUTH = "thirdPartyAuth";
    public static final String GET_THIRD_PARTY_AUTH_CODE = "getThirdPartyAuthcode";
    public static final String GET_SMS_CODE = "getSMSCode";
    public static final String CHECK_APP = "checkApp";
    public static final String LOGIN = "login";
    public static final String GET_CONFIG = "getConfig";
    /**
     * Keys accepted in the configKeys array of getConfig. They are reused as the keys of the
     * returned data object.
     */
    private static final String RPC_URL = "rpcUrl";
    private static final String UUID = "uuid";
    private static final String DID = "did";

    /**
     * Static, and shared by every method and anonymous callback below. Each one passes it to
     * PatchProxy.proxy; when the returned isSupported is true, the method returns at once, using
     * the proxy result as its return value where it has one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 第三方应用授权，在RPC线程池中检查登录并授权
     */
    public static void auth(final String appId, final AuthorizeCallback callback) {
        // Returns immediately. The login check and the authorization run on the "RPC" executor,
        // and the outcome reaches the caller only through one of the callback methods.
        if (!PatchProxy.proxy(new Object[]{appId,callback},null, changeQuickRedirect,true,"auth(java.lang.String,com.alipay.mobile.framework.service.ext.openplatform.service.AuthorizeCallback)",new Class[]{String.class,AuthorizeCallback.class},Void.TYPE).isSupported){
        H5Utils.getExecutor("RPC").execute(new Runnable() {
            @Override
            public void run() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    checkLoginAndAuth(appId, callback);
                }
            }
        });
        }
    }

    private static void checkLoginAndAuth(String appId, AuthorizeCallback callback) {
        if (!PatchProxy.proxy(new Object[]{appId,callback},null, changeQuickRedirect,true,"checkLoginAndAuth(java.lang.String,com.alipay.mobile.framework.service.ext.openplatform.service.AuthorizeCallback)",new Class[]{String.class,AuthorizeCallback.class},Void.TYPE).isSupported){
        // Takes one of two paths: a logged-in user goes straight to authorization, while any other
        // user gets a login attempt first.
        AuthService authService = (AuthService)NebulaBiz.getExtServiceByInterface(AuthService.class.getName());
        if (authService.isLogin()) {
            // 用户已经登录
            try {
                UserInfo userInfo = authService.getUserInfo();
                if (userInfo != null && userInfo != null) {
                    // The user id from the current UserInfo is what the authorization status is
                    // looked up by; without a UserInfo the callback fails immediately.
                    authAfterLogin(appId, userInfo.getUserId(), callback);
                } else {
                    callback.onAuthFailed();
                }
            } catch (Throwable e) {
                H5Log.e(TAG, "third party auth exception", e);
                // Dismisses any progress dialog through the micro-application context before
                // reporting failure, so the page is not left behind a dialog when authorization
                // throws.
                LauncherApplicationAgent.getInstance().getMicroApplicationContext().dismissProgressDialog();
                callback.onAuthFailed();
            }
        } else {
            // 未登录，登录成功后重新授权
            try {
                // authService.auth() is called on this worker, and the flow waits for its boolean
                // login result here.
                boolean loginResult = authService.auth();
                if (loginResult) {
                    // After a successful login the whole flow restarts through auth, which posts a
                    // fresh task to the "RPC" executor; that task sees isLogin() true and takes
                    // the first branch. A failed or throwing login reports onAuthFailed and does
                    // not retry.
                    auth(appId, callback);
                } else {
                    callback.onAuthFailed();
                }
            } catch (Throwable e) {
                H5Log.e(TAG, "auth exception", e);
                callback.onAuthFailed();
            }
        }
        }
    }
    /**
     * Looks up the authorization status for this app and user and picks one of three outcomes. An
     * already signed status returns its stored auth code. A result code of 1000 hands the same
     * callback to authSign. Any other status fails.
     */
    private static void authAfterLogin(String appId, String userId, AuthorizeCallback callback) {
        if (!PatchProxy.proxy(new Object[]{appId,userId,callback},null, changeQuickRedirect,true,"authAfterLogin(java.lang.String,java.lang.String,com.alipay.mobile.framework.service.ext.openplatform.service.AuthorizeCallback)",new Class[]{String.class,String.class,AuthorizeCallback.class},Void.TYPE).isSupported){
        ThirdPartyAuthorizeService thirdPartyAuthorizeService = (ThirdPartyAuthorizeService) NebulaBiz.getExtServiceByInterface(ThirdPartyAuthorizeService.class.getName());
        MobileAppAuthStatusVO appAuthStatusVO = thirdPartyAuthorizeService.getAuthStatus(appId, userId, "");
        if (appAuthStatusVO.isSignStatus()) {
            // 已授权，直接返回授权码
            callback.onAuthSuccess(userId, appAuthStatusVO.getAuthCode());
        } else if (appAuthStatusVO.getResultCode() == 1000) {
            thirdPartyAuthorizeService.authSign(appId, userId, appAuthStatusVO, callback, "");
        } else {
            callback.onAuthFailed();
        }
        }
    }
    /**
     * 显示提示
     * @param showText
     */
    private void prompt(String showText) {
        // Nothing is sent when showText is null or empty, since TextUtils.isEmpty covers both.
        if (PatchProxy.proxy(new Object[]{showText},this,changeQuickRedirect,false,"prompt(java.lang.String)",new Class[]{String.class},Void.TYPE).isSupported||TextUtils.isEmpty(showText)){
            return;
        }else{
	        JSONObject jsonObject = new JSONObject();
	        jsonObject.put("tip_content", showText);
	        H5Event.Builder builder = new H5Event.Builder();
	        // The tip goes out as a showTips event carrying tip_content through H5Service, not as
	        // a reply to a bridge call.
	        builder.action("showTips").param(jsonObject);
	        H5Service h5Service = (H5Service) NebulaBiz.findServiceByInterface(H5Service.class.getName());
	        h5Service.sendEvent(builder.build());
	        Bundle data = new Bundle();
	        data.putString("tip_content", showText);
		}
    }
    
    private void notifyKeyboardHeight(H5Event event, H5BridgeContext context) {
        // Returns silently unless the event has a parameter object that contains keyboardHeight;
        // no error goes back to the page in that case.
        if (PatchProxy.proxy(new Object[]{event,context},this,changeQuickRedirect,false,"notifyKeyboardHeight(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)",new Class[]{H5Event.class,H5BridgeContext.class},Void.TYPE).isSupported||event == null || event.getParam() == null || !event.getParam().containsKey("keyboardHeight")){
            return ;
        }else{
	        JSONObject param = event.getParam();
	        // Example: {"keyboardHeight": 300} becomes sendToWeb("keyboardHeight",
	        // {"data":{"height":300}}).
	        int keyboardHeight = H5Utils.getInt(param, "keyboardHeight");
	        JSONObject sendParam = new JSONObject();
	        JSONObject data = new JSONObject();
	        data.put("height", keyboardHeight);
	        sendParam.put("data", data);
	        // The height is pushed to the page as a keyboardHeight web event rather than returned
	        // as a bridge result, and no callback is passed.
	        context.sendToWeb("keyboardHeight", sendParam, null);
	        H5Log.d(TAG, "notifyKeyboardHeight, keyboard height = " + keyboardHeight);
		}
    }
    
    /**
     * 输入安全提示逻辑
     * 
     * 不提示：a、在h5_InputBoxWhitelist白名单里 b、url在已授权domainList里
     * c、有publicId但url为空或无授权domainList
     * @param param
     */
    private void checkInputSafety(JSONObject param){
        if(PatchProxy.proxy(new Object[]{param},this,changeQuickRedirect,false,"checkInputSafety(com.alibaba.fastjson.JSONObject)",new Class[]{JSONObject.class},Void.TYPE).isSupported){
            return;}
        // Both server switches must be on for a tip to appear. The main switch defaults to on and
        // the input white list switch defaults to off, so with no server setting nothing is shown.
        boolean entranceWhiteListSwitch = NebulaBiz.getSwitchVal("h5_entranceWhiteListSwitch","inputWhiteListSwitch", false);//默认关闭
        boolean entranceMainSwitch = NebulaBiz.getSwitchVal("h5_entranceWhiteListSwitch","mainSwitch", true); //默认开启
        if(!entranceMainSwitch || !entranceWhiteListSwitch){ //服务端开关关闭则直接不提示
            H5Log.d(TAG, "prompt input safety tip cancelled as server-side switch off");
            return ;
        }
        if(param == null){ //param没传不判断，也不提示
            return ;
        }
        String appId = H5Utils.getString(param, "publicId");
        String url = H5Utils.getString(param, "url");
        boolean isSafeUrl = false;

        // Stage one matches the url against each non-empty regex in h5_InputBoxWhitelist, and the
        // first match ends the loop. A malformed pattern is logged and skipped, so one bad entry
        // does not stop the remaining patterns from being tried.
        H5ConfigProvider configProvider = (H5ConfigProvider)H5Utils.getProvider(H5ConfigProvider.class.getName());
        if(configProvider != null){
            //是否在输入框白名单里
            JSONArray inputWhiteArr = configProvider.getConfigJSONArray("h5_InputBoxWhitelist");
            if (inputWhiteArr != null) {
                for(int i=0; i<inputWhiteArr.size(); i++){
                    String pattern = inputWhiteArr.getString(i);
                    if(!TextUtils.isEmpty(pattern)){
                        try {
                            isSafeUrl = H5PatternHelper.matchRegex(pattern, url);
                            if(isSafeUrl){
                                break;
                            }
                        } catch (PatternSyntaxException e) {
                            H5Log.e(TAG, "exception detail",e);
                        }
                    }
                }

            }
        }
        //若未在输入安全白名单
        if(!isSafeUrl){
            // Stage two runs only when a publicId is present. Without a publicId, a url that
            // matched nothing above falls straight through to the tip.
            if(!TextUtils.isEmpty(appId)){
                // Reads the auth result for this publicId through H5CacheHelper. A null result
                // leads to the early return below.
                H5AppAuthWithLoginRes result = H5CacheHelper.getAuthResult(appId);
                //host在已授权domainList里则不提示
                if(!TextUtils.isEmpty(url) && result != null && result.domainWhiteList != null && !result.domainWhiteList.isEmpty()){
                    // Matching is a substring test on the host. With host "m.shop.example.com" and
                    // domain "example.com", contains() is true and the tip is suppressed. A null
                    // host, for example from a url without an authority, never matches.
                    String host = Uri.parse(url).getHost();
                    for(String domain : result.domainWhiteList){
                        if(host != null && host.contains(domain)){
                            isSafeUrl = true;
                            break;
                        }
                    }
                } else {
                    //无url或无授权domainList时不提示
                    return;
                }
            }
        }
        if(!isSafeUrl) {
            // The text comes from the h5_inputWarningText config. When that is empty, the local
            // inputsafe string plus the HTML ellipsis entity is used instead.
            String showText = NebulaBiz.getConfig("h5_inputWarningText");
            if(TextUtils.isEmpty(showText)){
                //默认文案，以html格式追加省略号
                showText = NebulaBiz.getResources().getString(R.string.inputsafe) + "&#8230;";
            }
            prompt(showText);
        }
    }
    /**
     * thirdPartyAuth
     * @param event
     * @param bridgeContext
     */
    private void thirdPartyAuth(H5Event event, H5BridgeContext bridgeContext) {
        if(PatchProxy.proxy(new Object[]{event,bridgeContext},this,changeQuickRedirect,false,"thirdPartyAuth(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)",new Class[]{H5Event.class,H5BridgeContext.class},Void.TYPE).isSupported){
            return;}
            // appId is required. A missing or empty appId sends INVALID_PARAM and nothing is
            // launched.
            JSONObject jsonObject = event.getParam();
            final String appId = H5Utils.getString(jsonObject, "appId");
            if (TextUtils.isEmpty(appId)) {
                bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
                return;
            }
            try {
                AppManageService appManageService = (AppManageService) NebulaBiz.getExtServiceByInterface(AppManageService.class.getName());
                String pkgName = H5Utils.getString(jsonObject, "pkgName");
                boolean needAuthorize = H5Utils.getBoolean(jsonObject, "needAuthorize", false);
                Bundle params;
                // When a "param" string is present, it is parsed as a URI and only its query part
                // is handed to BundleUtil.serialBundle. Without it, the launch starts from an
                // empty Bundle.
                if (jsonObject.containsKey("param")) {
                    URI subUrl =  URI.create(jsonObject.getString("param"));
                    params = BundleUtil.serialBundle(subUrl.getQuery());
                } else {
                    params = new Bundle();
                }
                // needAuthorize and pkgName are stored as strings in the launch Bundle. putString
                // overwrites any keys of the same name that came from the query.
                params.putString("needAuthorize", String.valueOf(needAuthorize));
                params.putString("appWakeup", pkgName);
                // When AppManageService is unavailable, the launch is skipped.
                if (appManageService != null) {
                    appManageService.authAndLaunch(appId, pkgName, needAuthorize, params);
                }
            } catch (Exception e) {
                // Any exception is reported as UNKNOWN_ERROR, including an
                // IllegalArgumentException thrown by URI.create on a malformed param string.
                bridgeContext.sendError(event, H5Event.Error.UNKNOWN_ERROR);

            }

    }

    private void getThirdPartyAuthcode(H5Event event, final H5BridgeContext bridgeContext) {
        if(PatchProxy.proxy(new Object[]{event,bridgeContext},this,changeQuickRedirect,false,"getThirdPartyAuthcode(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)",new Class[]{H5Event.class,H5BridgeContext.class},Void.TYPE).isSupported){
            return;}
            JSONObject jsonObject = event.getParam();
            final String appId = H5Utils.getString(jsonObject, "appId");
            if (TextUtils.isEmpty(appId)) {
                bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
                return;
            }
            // Each callback outcome maps to a bridge result. Success gives {authCode: code},
            // failure gives {error: "3"} (a string, unlike the numeric 3 in returnAsUnknownError),
            // and user cancel and not-needed both give {authCode: ""}. Callbacks called from
            // checkLoginAndAuth and authAfterLogin run on the "RPC" worker, so sendBridgeResult is
            // called off the calling thread.
            auth(appId, new AuthorizeCallback() {
                @Override
                public void onAuthSuccess(String userId, String authcode) {
                    if(PatchProxy.proxy(new Object[]{userId,authcode},this,changeQuickRedirect,false,"onAuthSuccess(java.lang.String,java.lang.String)",new Class[]{String.class,String.class},Void.TYPE).isSupported){
                        return;}
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("authCode", authcode);
                    bridgeContext.sendBridgeResult(jsonObject);
                }

                @Override
                public void onAuthFailed() {
                    if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"onAuthFailed()",new Class[0],Void.TYPE).isSupported){
                        return;}
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("error", "3");
                    bridgeContext.sendBridgeResult(jsonObject);
                }

                @Override
                public void onUserCancel() {
                    if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"onUserCancel()",new Class[0],Void.TYPE).isSupported){
                        return;}
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("authCode", "");
                    bridgeContext.sendBridgeResult(jsonObject);
                }

                @Override
                public void onNotNeedAuth() {
                    if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"onNotNeedAuth()",new Class[0],Void.TYPE).isSupported){
                        return;}
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("authCode", "");
                    bridgeContext.sendBridgeResult(jsonObject);
                }
            });

    }


    private void getSMSCode(final H5Event event, final H5BridgeContext bridgeContext) {
        if(PatchProxy.proxy(new Object[]{event,bridgeContext},this,changeQuickRedirect,false,"getSMSCode(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)",new Class[]{H5Event.class,H5BridgeContext.class},Void.TYPE).isSupported){
            return;}
            JSONObject jsonObject = event.getParam();
            // baseTime defaults to the current time in milliseconds and is replaced by the page's
            // baseTime when one is given. It is passed to readsms as the reference time.
            Long baseTime = System.currentTimeMillis();
            if (jsonObject.containsKey("baseTime")) {
                baseTime = jsonObject.getLong("baseTime");
            }
            // The sender defaults to a built-in value and is replaced by the page's phoneNumber
            // when one is present.
            String from = "95188";
            if (jsonObject.containsKey("phoneNumber")) {
                from = jsonObject.getString("phoneNumber");
            }
            AutoReadSmsCheckCode sms = new AutoReadSmsCheckCode(null, new AutoReadSmsCheckCodeCallBack() {
                @Override
                public void OnAutoReadSms(String code) {
                    if(PatchProxy.proxy(new Object[]{code},this,changeQuickRedirect,false,"OnAutoReadSms(java.lang.String)",new Class[]{String.class},Void.TYPE).isSupported){
                        return;}
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", code);
                    bridgeContext.sendBridgeResult(jsonObject);
                }
            });
            // The pattern captures a run of 4 to 6 digits, so a message like "code 482913" yields
            // "482913". The result is sent only from OnAutoReadSms; this method itself returns
            // without a bridge reply.
            sms.readsms("(\\d{4,6})", 1, baseTime, 60, "", from);
    }


    private void checkApp(H5Event event, H5BridgeContext bridgeContext) {
        if(PatchProxy.proxy(new Object[]{event,bridgeContext},this,changeQuickRedirect,false,"checkApp(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)",new Class[]{H5Event.class,H5BridgeContext.class},Void.TYPE).isSupported){
            return;}
        // A null bridge context leaves nowhere to send the result, so the method returns before
        // touching any service.
        if (bridgeContext == null) {
            return ;
        }
        JSONObject param = event.getParam();
        String appId = H5Utils.getString(param, "appId");
        String stage  = H5Utils.getString(param, "stageCode","");
        JSONObject result = new JSONObject();
        // A missing appId is answered with {error: 2}. Missing services, or an app with no status
        // that is not a checkable resource app, are answered with {error: 3} through
        // returnAsUnknownError.
        if (TextUtils.isEmpty(appId)) {
            result.put("error", 2);
            bridgeContext.sendBridgeResult(result);
            return;
        }
        AppManageService appManageService = (AppManageService) NebulaBiz
                .getExtServiceByInterface(AppManageService.class.getName());
        if (appManageService == null) {
            returnAsUnknownError(bridgeContext);
            return;
        }
        ExtAppStatus appStatus = appManageService.getAppStatusByStage(appId,stage);
        H5Log.d(TAG, "app status of app(appId: " + appId + ") " + (appStatus == null ? "null" : appStatus.toString()));
        H5AppProvider appProvider = (H5AppProvider) H5Utils.getProvider(H5AppProvider.class.getName());
        if (appProvider == null) {
            returnAsUnknownError(bridgeContext);
            return;
        }
        // Package checks stay on unless h5_checkAppPkgStatus equals "NO" in any letter case. A
        // null value or any other value keeps them on.
        boolean shouldCheckPkg = !"NO".equalsIgnoreCase(H5WalletWrapper.getConfigWithProcessCache("h5_checkAppPkgStatus"));
        // With no status from AppManageService, only a resource app (with package checks on) gets
        // a result. That result is built from H5AppProvider alone: version, package_nick and
        // pkgstatus.
        if (appStatus == null) {
            if (shouldCheckPkg && appProvider.isResourceApp(appId)) {
                String version = appProvider.getVersion(appId);
                String packageNick = appProvider.getPackageNick(appId, version);
                boolean isInstalled = appProvider.isInstalled(appId, version);
                result.put("version", version);
                result.put("package_nick", packageNick);
                result.put("pkgstatus", isInstalled ? "installed" : "uninstall");
            } else {
                returnAsUnknownError(bridgeContext);
                return;
            }
        } else {
            // exist is always reported. status is copied when non-null, then overwritten with
            // "uninstall" when the app does not exist, so an app that does not exist never reports
            // its original status.
            result.put("exist", appStatus.exist);
            if (appStatus.status != null) {
                result.put("status", appStatus.status);
            }
            if (!appStatus.exist) {
                result.put("status", "uninstall");
            }
            // A microApp gets only its type added. extStatus, version and package data are
            // reported only for other types.
            if("microApp".equals(appStatus.type)){
                //微应用
                result.put("type",appStatus.type);
            }else{
                //普通应用或轻应用
                if (!TextUtils.isEmpty(appStatus.extStatus)) {
                    result.put("extStatus", appStatus.extStatus);
                }
                // For Nebula apps, version and package_nick come from H5AppProvider, and
                // appStatus.version is not read in that branch. pkgstatus is added only when
                // package checks are on. Other apps fall back to appStatus.version when it is
                // non-empty.
                if (appProvider.isNebulaApp(appId)) {
                    String version = appProvider.getVersion(appId);
                    String packageNick = appProvider.getPackageNick(appId, version);
                    if (!TextUtils.isEmpty(packageNick)) {
                        result.put("package_nick", packageNick);
                    }
                    result.put("version", version);
                    if (shouldCheckPkg) {
                        boolean isInstalled = appProvider.isInstalled(appId, version);
                        result.put("pkgstatus", isInstalled ? "installed" : "uninstall");
                    }
                } else if (!TextUtils.isEmpty(appStatus.version)) {
                    result.put("version", appStatus.version);
                }
            }
        }
        bridgeContext.sendBridgeResult(result);
    }

    private void login(final H5BridgeContext bridgeContext) {
        if(PatchProxy.proxy(new Object[]{bridgeContext},this,changeQuickRedirect,false,"login(com.alipay.mobile.h5container.api.H5BridgeContext)",new Class[]{H5BridgeContext.class},Void.TYPE).isSupported){
            return;}
        // The login runs on BackgroundExecutor, and that thread waits there for the boolean result
        // of authService.auth(params).
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"run()",new Class[0],Void.TYPE).isSupported){
                    return;}
                AuthService authService = (AuthService) NebulaBiz.getExtServiceByInterface(AuthService.class.getName());
                Bundle params = new Bundle();
                boolean loginResult = false;
                try {
                    H5Log.d(TAG, "login start");
                    // directAuth is set to true in the Bundle, the same flag interceptLoadUrl
                    // passes for requestPreAuth.
                    params.putBoolean("directAuth", true);
                    loginResult = authService.auth(params);
                } catch (Throwable e) {
                    H5Log.e(TAG, "login exception.", e);
                    H5LogUtil.logNebulaTech(H5LogData.seedId("h5LoginException").param4().add(e.getMessage(), null));
                }
                H5Log.d(TAG, "login result " + loginResult);
                // The outcome is sent twice: as the bridge reply {loginResult: bool}, and as an
                // H5_PAGE_JSAPI_LOGIN event through H5Service. This lets listeners other than the
                // caller learn it as well.
                bridgeContext.sendBridgeResult("loginResult", loginResult);
                H5Service h5Service = (H5Service) NebulaBiz.findServiceByInterface(H5Service.class.getName());
                JSONObject param = new JSONObject();
                param.put("loginResult", loginResult);
                H5Event.Builder eventBuilder = new H5Event.Builder();
                eventBuilder.action("H5_PAGE_JSAPI_LOGIN").param(param);
                h5Service.sendEvent(eventBuilder.build());
            }
        });
    }

    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext bridgeContext) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{event,bridgeContext},this,changeQuickRedirect,false,"handleEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)",new Class[]{H5Event.class,H5BridgeContext.class},Boolean.TYPE);
        if(patchResult.isSupported){
            return (Boolean) patchResult.result;}
        // Returns true for each of the seven registered bridge actions, whatever the handler's
        // outcome, and false for any other action. Login, auth-code and checkApp results are sent
        // later from other threads.
        String action = event.getAction();
        boolean handled = false;
        if (LOGIN.equals(action)) {
            handled = true;
            login(bridgeContext);
        } else if (GET_THIRD_PARTY_AUTH_CODE.equals(action)) {
            handled = true;
            getThirdPartyAuthcode(event, bridgeContext);
        } else if (CHECK_APP.equals(action)) {
            handled = true;
            // checkApp runs on the "URGENT" executor, so handleEvent returns true before its
            // result is sent.
            H5Utils.getExecutor("URGENT").execute(new Runnable() {
                @Override
                public void run() {
                    if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"run()",new Class[0],Void.TYPE).isSupported){
                        return;}
                    checkApp(event, bridgeContext);
                }
            });
        } else if (GET_SMS_CODE.equals(action)) {
            handled = true;
            getSMSCode(event, bridgeContext);
        } else if(THIRD_PARTY_AUTH.equals(action)){
            handled = true;
            thirdPartyAuth(event, bridgeContext);
        } else if("keyboardBecomeVisible".equals(action)){
            handled = true;
            // For keyboardBecomeVisible the safety tip check runs first, then the height is pushed
            // to the page. Neither step sends a bridge result.
            checkInputSafety(event.getParam());

            notifyKeyboardHeight(event, bridgeContext);
        } else if(GET_CONFIG.equals(action)){
            handled = true;
            getConfig(event, bridgeContext);
        }
        return handled;
    }

    private void getConfig(H5Event event, H5BridgeContext bridgeContext){
        if(PatchProxy.proxy(new Object[]{event,bridgeContext},this,changeQuickRedirect,false,"getConfig(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)",new Class[]{H5Event.class,H5BridgeContext.class},Void.TYPE).isSupported){
            return;}
        // Missing or empty params and a missing or empty configKeys array are both answered with
        // INVALID_PARAM.
        if(event == null || event.getParam() == null || event.getParam().isEmpty()){
            bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
            return ;
        }
        JSONArray configKeys = H5Utils.getJSONArray(event.getParam(), "configKeys", null);
        if(configKeys == null || configKeys.isEmpty()){
            bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
            return ;
        }
        JSONObject resultObj = new JSONObject();
        // Keys are walked from last to first, and unknown or unreadable keys are skipped. Example:
        // ["did","foo","rpcUrl"] yields data with rpcUrl and did, and a list of only unknown keys
        // yields {data:{}}.
        for(int i=configKeys.size()-1; i>=0; i--){
            String key = null;
            try{
                key = configKeys.getString(i);
            }catch (Exception e){}
            if(RPC_URL.equals(key)){
                Activity activity = event.getActivity();
                // The gateway URL is read through ReadSettingServerUrl using the event's activity.
                String gwfUrl = ReadSettingServerUrl.getInstance().getGWFURL(activity);
                resultObj.put(RPC_URL, gwfUrl);
            }else if(UUID.equals(key)){
                // uuid is not the raw user id but the hash from getUserId, and it is null when no
                // user id is available.
                String uid = getUserId();
                resultObj.put(UUID, uid);
            }else if(DID.equals(key)){
                String did = DeviceInfo.getInstance().getmDid();
                resultObj.put(DID, did);
            }
        }
        JSONObject result = new JSONObject();
        result.put("data", resultObj);
        bridgeContext.sendBridgeResult(result);
    }

    private String getUserId(){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"getUserId()",new Class[0],String.class);
        if(patchResult.isSupported){
            return (String) patchResult.result;}
        AccountService accountService = (AccountService) NebulaBiz.getExtServiceByInterface(AccountService.class.getName());
        if (accountService == null){
            return null;
        }
        String userId = accountService.getCurrentLoginUserId();
        if(!TextUtils.isEmpty(userId)){
            // Hashes the user id concatenated three times, so id "u1" gives getMD5("u1u1u1"). Any
            // change to this derivation changes the uuid every page receives. The method returns
            // null when AccountService is unavailable or the id is empty.
            String userMd5 = H5SecurityUtil.getMD5(userId + userId+userId);
            return userMd5;
        }
        return null;
    }
    private void returnAsUnknownError(H5BridgeContext bridgeContext) {
        if(PatchProxy.proxy(new Object[]{bridgeContext},this,changeQuickRedirect,false,"returnAsUnknownError(com.alipay.mobile.h5container.api.H5BridgeContext)",new Class[]{H5BridgeContext.class},Void.TYPE).isSupported){
            return;}
        JSONObject result = new JSONObject();
        // Uses the numeric error 3, the value checkApp uses for all its failures after the appId
        // check.
        result.put("error", 3);
        bridgeContext.sendBridgeResult(result);
    }

    private boolean shouldInterceptUrl(H5Event event) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{event},this,changeQuickRedirect,false,"shouldInterceptUrl(com.alipay.mobile.h5container.api.H5Event)",new Class[]{H5Event.class},Boolean.TYPE);
        if(patchResult.isSupported){
            return (Boolean) patchResult.result;}
        String url = H5Utils.getString(event.getParam(), "url");
        Uri uri = H5UrlHelper.parseUrl(url);
        // url解析失败时拦截
        boolean interceptResult = true;
        if (uri == null) {
            H5Log.w(TAG, "load url intercepted for failed to parse url.");
        } else {
            boolean isProcessed = false;
            String scheme = uri.getScheme();
            if ("alipays".equalsIgnoreCase(scheme) || "alipay".equalsIgnoreCase(scheme)) {
                int error = NebulaBiz.goToSchemeService(uri);
                isProcessed = error == 0;
                H5Log.d(TAG, "scheme service processed " + isProcessed + " [url] " + url);
            }
            interceptResult = isProcessed;
        }
        return interceptResult;
    }

    private boolean interceptLoadUrl(final H5Event event) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{event},this,changeQuickRedirect,false,"interceptLoadUrl(com.alipay.mobile.h5container.api.H5Event)",new Class[]{H5Event.class},Boolean.TYPE);
        if(patchResult.isSupported){
            return (Boolean) patchResult.result;}
        final JSONObject param = event.getParam();
        // Without requestPreAuth the load goes ahead (false). With it, the load is intercepted
        // (true): a directAuth login runs on BackgroundExecutor, then the same param object is
        // sent back to the event target as h5PageShouldLoadUrl on the main thread. This happens
        // whether auth succeeded, failed or threw; authResult is only logged.
        if (H5Utils.getBoolean(param, "requestPreAuth", false)) {
            final Bundle authParams = new Bundle();
            authParams.putBoolean("directAuth", true);
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"run()",new Class[0],Void.TYPE).isSupported){
                        return;}
                    AuthService authService = (AuthService)NebulaBiz.getExtServiceByInterface(AuthService.class.getName());
                    boolean authResult = false;
                    try {
                        authResult = authService.auth(authParams);
                    } catch (Throwable throwable) {
                        H5Log.e(TAG, "requestPreAuth exception", throwable);
                    }
                    H5Log.d(TAG, "requestPreAuth result " + authResult);
                    H5Utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"run()",new Class[0],Void.TYPE).isSupported){
                                return;}
                            // param is changed in place, and requestPreAuth stays set in it. The
                            // re-sent action is h5PageShouldLoadUrl, which interceptEvent routes
                            // to shouldInterceptUrl, not back here.
                            param.put("start_up_url", true);
                            event.getTarget().sendEvent("h5PageShouldLoadUrl", param);
                        }
                    });

                }
            });
            return true;
        }
        return false;
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{event,context},this,changeQuickRedirect,false,"interceptEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)",new Class[]{H5Event.class,H5BridgeContext.class},Boolean.TYPE);
        if(patchResult.isSupported){
            return (Boolean) patchResult.result;}
        String action = event.getAction();
        boolean intercepted = false;
        // Only the two page-load actions can be intercepted; every other action returns false.
        if ("h5PageShouldLoadUrl".equals(action)) {
            intercepted = shouldInterceptUrl(event);
        } else if ("h5PageLoadUrl".equals(action)) {
            intercepted = interceptLoadUrl(event);
        }
        return intercepted;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        if(PatchProxy.proxy(new Object[]{filter},this,changeQuickRedirect,false,"onPrepare(com.alipay.mobile.h5container.api.H5EventFilter)",new Class[]{H5EventFilter.class},Void.TYPE).isSupported){
            return;}
        // Registers all nine action names acted on by handleEvent and interceptEvent. The last
        // two, the page-load actions, are the ones interceptEvent checks.
        filter.addAction(LOGIN);
        filter.addAction(GET_THIRD_PARTY_AUTH_CODE);
        filter.addAction(GET_SMS_CODE);
        filter.addAction(THIRD_PARTY_AUTH);
        filter.addAction(CHECK_APP);
        filter.addAction("keyboardBecomeVisible");
        filter.addAction(GET_CONFIG);
        filter.addAction("h5PageShouldLoadUrl");
        filter.addAction("h5PageLoadUrl");
    }
}
