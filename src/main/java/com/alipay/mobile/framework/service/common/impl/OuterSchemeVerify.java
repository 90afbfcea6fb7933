/*
 * Decides whether an external scheme uri may open, reporting a code and redirect url to the
 * callback. verify extracts an app id from the uri and answers locally when the id or uri hits the
 * whitelist or blacklist config or the app is a mini program. Otherwise startVerifyRequest races a
 * server check against a one-second timer on the object's HandlerThread; markExecuted picks which
 * of the two delivers. Codes 2001 to 2006 are the ones this class creates, and any other code
 * comes from the server's resultCode. Callbacks run on the timer thread or an executor thread.
 */
package com.alipay.mobile.framework.service.common.impl;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.OuterSchemeVerifyCallback;
import com.alipay.mobile.framework.service.common.OuterSchemeVerifyResult;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobileappconfig.biz.rpc.facade.app.AppEntranceControlService;
import com.alipay.mobileappconfig.core.model.hybirdPB.aec.AppSchemeReq;
import com.alipay.mobileappconfig.core.model.hybirdPB.aec.AppSchemeResp;

import java.util.regex.Pattern;

/**
 * 外部scheme调用 url&appId 判断
 */
public class OuterSchemeVerify {
    /**
     * Set once by markExecuted and never cleared, so each instance can deliver from only one
     * startVerifyRequest race.
     */
    private boolean hasExecuted = false;

    /**
     * 成功
     */
    public static final int SCHEME_SUCCESS = 1000;
    /**
     * 直接打开,无提示
     */
    public static final int SCHEME_NOTIP = 1001;
    /**
     * 提示后打开
     */
    public static final int SCHEME_TIP = 1002;
    /**
     * 跳转到新的url
     */
    public static final int SCHEME_REDIRECT = 1003;
    /**
     * 重定向到鉴权页面
     */
    public static final int SCHEME_TOKEN = 1004;
    /**
     * 服务端返回null
     */
    public static final int SCHEME_SERVER_RESPONSE_NULL = 2001;
    /**
     * 超时
     */
    public static final int SCHEME_SERVER_RESPONSE_TIMEOUT = 2002;
    /**
     * 白名单
     */
    public static final int SCHEME_IN_WHITELIST = 2003;
    /**
     * 黑名单
     */
    public static final int SCHEME_IN_BLACKLIST = 2004;

    /**
     * appId 对应的应用为小程序
     */
    public static final int SCHEME_IN_MINI_PROGRAM = 2005;

    /**
     * 异常
     */
    public static final int SCHEME_EXCEPTION = 2006;
    private Uri uri;

    OuterSchemeVerifyCallback callback;
    HandlerThread handlerThread;
    String bundleId;
    Runnable timeoutRunnable;
    /**
     * Created on the HandlerThread's looper by startVerifyRequest; the response path removes the
     * timer and then nulls this handler.
     */
    Handler timeoutHandler;
    /**
     * scheme 调用的 appid
     */
    private String appId;

    /**
     * The HandlerThread starts here. It is quit by verify when that answers without a request, or
     * by the timeout or response path of startVerifyRequest.
     */
    public OuterSchemeVerify(String bundleId, Uri uri, OuterSchemeVerifyCallback callback) {
        this.bundleId = (bundleId == null) ? "" : bundleId;
        this.uri = uri;
        this.callback = callback;
        handlerThread = new HandlerThread("startTiming");
        handlerThread.start();
    }

    /**
     * Every callback in this class goes through here, so each delivered code and url is also
     * traced.
     */
    static OuterSchemeVerifyResult createResult(int errorCode, String url) {
        OuterSchemeVerifyResult result = new OuterSchemeVerifyResult();
        result.mErrorCode = errorCode;
        result.mRedirectUrl = url;
        LoggerFactory.getTraceLogger().info("OuterSchemeVerify", "errorCode=" + errorCode + ", url=" + url);
        return result;
    }

    /**
     * Atomic test-and-set that returns the old flag and sets it, so only the first caller sees
     * false; the timer, response and failure paths each deliver only after seeing false, so a
     * request reports at most once.
     */
    final synchronized boolean markExecuted() {
        boolean result = hasExecuted;
        if (!hasExecuted) {
            hasExecuted = true;
        }
        return result;
    }

    /**
     * 判断 appId 或 uri 是否命中配置 key 对应的名单
     *
     * @return true:命中 false:未命中
     */
    private static boolean isUriInConfig(Uri uri, String appId, String key) {
        // No ConfigService, an empty config, unparsable JSON or two empty lists all give false,
        // meaning not in the list.
        boolean isInConfig = false;
        ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        if (configService == null) {
            LoggerFactory.getTraceLogger().error("OuterSchemeVerify", "isUriInConfig, ConfigService is null");
            return isInConfig;
        }
        String configString = configService.getConfig(key);
        LoggerFactory.getTraceLogger().info("OuterSchemeVerify", "key=" + key + ",configString=" + configString);
        if (TextUtils.isEmpty(configString)) {
            return isInConfig;
        }
        OuterSchemeConfigModel configModel = null;
        try {
            configModel = JSONObject.parseObject(configString, OuterSchemeConfigModel.class);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().info("OuterSchemeVerify", "error, msg=" + e.getMessage());
        }
        if (null != configModel) {
            boolean isAppIdsEmpty = configModel.appids == null || configModel.appids.isEmpty();
            boolean isRegexpEmpty = configModel.regexp == null || configModel.regexp.isEmpty();
            if (isAppIdsEmpty && isRegexpEmpty) {
                return isInConfig;
            }
            if (!isAppIdsEmpty && configModel.appids.contains(appId)) {
                isInConfig = true;
                return isInConfig;
            }
            if (!isRegexpEmpty) {
                for (String regString : configModel.regexp) {
                    if (!TextUtils.isEmpty(regString)) {
                        boolean match = Pattern.matches(regString, uri.toString());
                        if (match) {
                            isInConfig = true;
                            return isInConfig;
                        }
                    }
                }
            }
        }
        return isInConfig;
    }

    private void startVerifyRequest() {
        timeoutHandler = new Handler(handlerThread.getLooper());
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (!markExecuted()) {
                    LoggerFactory.getTraceLogger().info("OuterSchemeVerify", "startTiming, has not Execute");
                    callback.onResult(createResult(SCHEME_SERVER_RESPONSE_TIMEOUT, ""));
                } else {
                    LoggerFactory.getTraceLogger().info("OuterSchemeVerify", "startTiming, hasExecute");
                }
                // Quit runs whether or not the timer won, so the thread ends after the timer fires
                // unless the response path removed the timer and quit the thread first.
                handlerThread.quit();
            }
        };

        // If the server call has not claimed markExecuted within 1000 ms, the timer reports
        // SCHEME_SERVER_RESPONSE_TIMEOUT with an empty url, and a later response is only logged.
        timeoutHandler.postDelayed(timeoutRunnable, 1000);
        TaskScheduleService scheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL)
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            AppEntranceControlService service = ((RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(AppEntranceControlService.class);
                            AppSchemeReq req = new AppSchemeReq();
                            req.schemeUri = uri.toString();
                            req.bundleId = bundleId;
                            // Blocking RPC on the executor thread; bundleId is never null here
                            // because the constructor turns null into an empty string.
                            AppSchemeResp response = service.appSchemeCheck(req);

                            if (!markExecuted()) {
                                LoggerFactory.getTraceLogger().info("OuterSchemeVerify", "initVerifyUriRunnable, has not Execute");

                                // Once the response has won, the timer would do nothing useful, so
                                // this path quits the thread and drops the pending timeout itself.
                                if (timeoutHandler != null) {
                                    handlerThread.quit();
                                    timeoutHandler.removeCallbacks(timeoutRunnable);
                                    timeoutHandler = null;
                                }

                                if (null == response) {
                                    callback.onResult(createResult(SCHEME_SERVER_RESPONSE_NULL, ""));
                                } else {
                                    // The server's resultCode and redirectUri are forwarded
                                    // unchanged, so the callback sees whatever code the server
                                    // chose.
                                    callback.onResult(createResult(response.resultCode, response.redirectUri));
                                }
                            } else {
                                LoggerFactory.getTraceLogger().info("OuterSchemeVerify", "initVerifyUriRunnable, hasExecute");
                            }
                        } catch (Throwable e) {
                            // Any failure before a result is delivered, including a null uri or a
                            // missing RpcService, is reported as SCHEME_EXCEPTION with url "exception".
                            if (!markExecuted()) {
                                callback.onResult(createResult(SCHEME_EXCEPTION, "exception"));
                            }
                            // When the exception came before the timer was removed, the
                            // still-posted timer later finds the flag set and quits the thread.
                            LoggerFactory.getTraceLogger().error("OuterSchemeVerify", "error, doNeedOptimizeRequest=" + e);
                        }
                    }
                });
    }

    public void verify() {
        // Without a uri or callback nothing is reported at all; the thread is quit so it does not
        // linger.
        if (this.uri == null || callback == null) {
            LoggerFactory.getTraceLogger().info("OuterSchemeVerify", "uri or callback is null");
            handlerThread.quit();
            return;
        }

        String path = "";
        if (TextUtils.equals("app", uri.getHost())) {
            path = TextUtils.isEmpty(uri.getPath()) ? "" : uri.getPath().substring(1);
        } else {
            path = uri.getQueryParameter("appId");
        }

        if (TextUtils.isEmpty(path)) {
            path = uri.getQueryParameter("saId");
        }

        this.appId = path;

        // ig_schemeskipwl是白名单的配置key
        if (isUriInConfig(uri, appId, "ig_schemeskipwl")) {
            // The whitelist is tested first, so an id or uri listed in both configs is answered as
            // whitelisted; each local answer also quits the unused timer thread.
            callback.onResult(createResult(SCHEME_IN_WHITELIST, ""));
            handlerThread.quit();
            return;
        }

        // ig_schemeskipbl是黑名单的配置key
        if (isUriInConfig(uri, appId, "ig_schemeskipbl")) {
            callback.onResult(createResult(SCHEME_IN_BLACKLIST, ""));
            handlerThread.quit();
            return;
        }

        // 小程序中的所有scheme都会进行跳转拦截
        boolean isMiniProgram = false;
        // The mini-program lookup needs an app id; with no id, no AppManageService or an unknown
        // app, the uri goes on to the server check.
        if (!TextUtils.isEmpty(appId)) {
            AppManageService appManageService = (AppManageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(AppManageService.class.getName());
            if (appManageService != null) {
                App app = appManageService.getAppById(appId);
                if (app != null) {
                    isMiniProgram = app.isSmallProgram();
                }
            }
        }

        if (isMiniProgram) {
            callback.onResult(createResult(SCHEME_IN_MINI_PROGRAM, ""));
            handlerThread.quit();
            return;
        }

        startVerifyRequest();
    }

    public void verifyInnerUrl() {
        // Goes straight to the server check, skipping the app id extraction, both list configs,
        // the mini-program test and the null guards of verify.
        startVerifyRequest();
    }
}
