/*
 * Resolves a scanned code through the router server and turns the outcome into a callback, a
 * dialog or a UI route. First the router may handle the code locally through routeAPCode. Only if
 * that returns false does this build a RouteRequest with location, scheme auth info and launch
 * extras, and call requestRoute. Stage timings are logged, then a success, a business failure or
 * an exception each takes its own path. Along the way it writes shared router state: rpcStartTime,
 * originFromExternal and sourceBundleId.
 */
package com.alipay.phone.scancode.callback;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.android.phone.scancode.export.ScanService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobilecodec.service.pai.res.RouteRes;
import com.alipay.mobile.scan.biz.RouteRequest;
import com.alipay.mobile.scan.tool.RouteInfosCallback;
import com.alipay.phone.scancode.config.ScanStringIds;
import com.alipay.phone.scancode.support.LastLocationFinder;
import com.alipay.phone.scancode.support.MainLinkTimer;
import com.alipay.phone.scancode.support.ScanMonitorReporter;
import com.alipay.phone.scancode.support.ServicePool;

import java.util.HashMap;
import java.util.Map;

public final class RouteCodeRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final String channel;
    final String code;
    final CodeRouter router;
    final String requestType;
    /**
     * Optional. When set, outcomes go to it instead of to dialogs or UI routing, and null stands
     * for no result.
     */
    final RouteInfosCallback routeInfosCallback;
    /**
     * Only compared with ServiceState.Rpc. That state plus a non-null callback turns any request
     * exception into a null callback instead of a dialog.
     */
    final ScanService.ServiceState serviceState;
    final String source;
    /**
     * May be null. The imageChannel and code entries are read from it, and it is passed on to
     * routeAPCode and requestRoute.
     */
    final Map params;

    RouteCodeRunnable(CodeRouter codeRouter, String code, Map map, String channel, String requestType, String source, RouteInfosCallback routeInfosCallback2, ScanService.ServiceState serviceState2) {
        this.router = codeRouter;
        this.code = code;
        this.params = map;
        this.channel = channel;
        this.requestType = requestType;
        this.source = source;
        this.routeInfosCallback = routeInfosCallback2;
        this.serviceState = serviceState2;
    }

    @Override
    public final void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            // When routeAPCode returns true, nothing else in this method runs: no timer, no
            // request, no dialog change.
            if (!this.router.routeAPCode(this.code, this.params, this.channel)) {
                MainLinkTimer.getInstance().start("PHASE_SCAN_CODE_IND_SCAN_RPC", this.router.getTids());
                FullLinkSdk.getApi().logStub("PHASE_SCAN_CODE_IND_SCAN_RPC", null, this.router.scanSource);
                // Taken before the request is built, so the stage durations below include request
                // preparation. RpcCancelListener also reads this value to measure how long the
                // user waited.
                this.router.rpcStartTime = SystemClock.elapsedRealtime();
                RouteRequest routeRequest = new RouteRequest(AlipayApplication.getInstance().getMicroApplicationContext());
                routeRequest.setScanSource(this.router.scanSource);
                this.router.prepareRoute();
                String lastLocation = LastLocationFinder.getLastLocation();
                SchemeService schemeService = (SchemeService) ServicePool.getInstance().findService(SchemeService.class.getName());
                if (schemeService != null) {
                    Map schemeAuthInfo = schemeService.schemeAuthInfo();
                    if (schemeAuthInfo != null) {
                        schemeAuthInfo.put("elapsedRealtime", String.valueOf(System.currentTimeMillis()));
                        // A serialization failure only drops the schemeAuthInfo param. The request
                        // is still sent.
                        try {
                            String jsonString = JSONObject.toJSONString(schemeAuthInfo);
                            if (jsonString != null) {
                                routeRequest.addParam("schemeAuthInfo", jsonString);
                            }
                        } catch (Exception e) {
                            Logger.e("CodeRouter", "authInfo: failed to serialize", e);
                        }
                    }
                }
                if (this.router.launchExtras != null) {
                    // Read again from the launch extras on each run, stored on the router, then
                    // sent as a string param when non-null.
                    this.router.originFromExternal = this.router.launchExtras.getBoolean("isOriginStartFromExternal");
                    if (this.router.originFromExternal != null) {
                        routeRequest.addParam("isOriginStartFromExternal", String.valueOf(this.router.originFromExternal));
                    }
                    // The source package name is sent as sourceAppId and also kept on the router
                    // as sourceBundleId.
                    String string = this.router.launchExtras.getString("sourcePackageName");
                    if (string != null) {
                        routeRequest.addParam("sourceAppId", string);
                        this.router.sourceBundleId = string;
                    }
                }
                try {
                    Logger.d("CodeRouter", "Code, Start to request router server");
                    // Read before the request so it can be handed to the UI route on success. It
                    // is null when there are no params.
                    String imageChannel = this.params != null ? (String) this.params.get("imageChannel") : null;
                    // Returns the server response synchronously. An RpcException or any other
                    // exception leaves through the catch blocks below, skipping the timing and
                    // result handling.
                    RouteRes requestRoute = routeRequest.requestRoute(this.code, this.requestType, this.params, this.channel, lastLocation, this.source, false, false);
                    Logger.d("CodeRouter", "Code, Get result from router server");
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    FullLinkSdk.getApi().logStub("PHASE_SCAN_CODE_IND_SCAN_RPC_END", null, this.router.scanSource);
                    FullLinkSdk.getApi().logEnvInfo("PHASE_SCAN_CODE_IND_SCAN_RPC_SUCCESS", "true", null, this.router.scanSource);
                    // Stage durations of the request, only positive values are recorded
                    Map<String, Long> hashMap = new HashMap<>();
                    // Example: rpcStartTime 1000, requestTime 1040, serviceTime 1100, rpcTime
                    // 1060, rpcEndTime 1500 and now 1530 give 40, 60, 60 and 30 for the four
                    // stages.
                    if (routeRequest.requestTime - this.router.rpcStartTime > 0) {
                        hashMap.put("PHASE_SCAN_CODE_IND_BEFORE_REQUEST", Long.valueOf(routeRequest.requestTime - this.router.rpcStartTime));
                    }
                    if (routeRequest.serviceTime - routeRequest.requestTime > 0) {
                        hashMap.put("PHASE_SCAN_CODE_IND_BEFORE_SERVICE", Long.valueOf(routeRequest.serviceTime - routeRequest.requestTime));
                    }
                    if (routeRequest.rpcTime - this.router.rpcStartTime > 0) {
                        hashMap.put("PHASE_SCAN_CODE_IND_BEFORE_RPC", Long.valueOf(routeRequest.rpcTime - this.router.rpcStartTime));
                    }
                    if (elapsedRealtime - routeRequest.rpcEndTime > 0) {
                        hashMap.put("PHASE_SCAN_CODE_IND_AFTER_RPC", Long.valueOf(elapsedRealtime - routeRequest.rpcEndTime));
                    }
                    // A null response or success false counts as a business failure. The log then
                    // gets "_" as the jump uri, with the same stage timings.
                    if (requestRoute == null || !requestRoute.success) {
                        this.router.addJumpUriToLog("_", hashMap);
                        FullLinkSdk.getApi().logEnvInfo("PHASE_SCAN_CODE_IND_SCAN_RPC_BIZ_SUCCESS", "false", null, this.router.scanSource);
                    } else {
                        ScanTimingInfo createPerfData = this.router.createPerfData();
                        // Performance data is recorded only when both the timing object and params
                        // exist. Its rpcTime covers the whole span from rpcStartTime to the
                        // response.
                        if (!(createPerfData == null || this.params == null)) {
                            createPerfData.sourceId = this.channel;
                            createPerfData.maText = (String) this.params.get("code");
                            createPerfData.rpcTime = elapsedRealtime - this.router.rpcStartTime;
                            createPerfData.paused = true;
                            this.router.buryScanSuccessPerformance(createPerfData);
                        }
                        this.router.addJumpUriToLog(requestRoute.routeInfos, hashMap);
                        FullLinkSdk.getApi().logEnvInfo("PHASE_SCAN_CODE_IND_SCAN_RPC_BIZ_SUCCESS", "true", null, this.router.scanSource);
                        FullLinkSdk.getApi().logStub("PHASE_SCAN_CODE_IND_ALL", null, this.router.scanSource);
                    }
                    // Only a non-null response with success false is reported as a server failure,
                    // with its resultCode and memo. A null response is not reported here.
                    if (!(requestRoute == null || requestRoute.success)) {
                        ScanMonitorReporter.reportServerFail((long) requestRoute.resultCode, requestRoute.memo);
                    }
                    // The progress dialog is stopped on every completed request, before the
                    // outcome is handled.
                    this.router.stopProgressDialog();
                    try {
                        // A null response gives the callback null or, without a callback, closes
                        // the app.
                        if (requestRoute == null) {
                            if (this.routeInfosCallback != null) {
                                this.routeInfosCallback.returnRouteInfos2(null);
                            } else {
                                this.router.getActivityApplication2().destroy(null);
                            }
                        } else if (requestRoute.success) {
                            if (this.routeInfosCallback != null) {
                                this.routeInfosCallback.returnRouteInfos2(requestRoute.routeInfos);
                            } else {
                                // The routeInfos go to the callback as they are. Without a
                                // callback, the whole response is routed in the UI through
                                // RouteResultRunnable2.
                                Runnable runnable = new RouteResultRunnable2(this, requestRoute, imageChannel);
                                // Either hand the result to the main handler first or handle it right away
                                if (this.router.deferUi) {
                                    // postAtFrontOfQueue puts the routing ahead of messages
                                    // already queued on mainHandler. Otherwise it runs on the
                                    // current thread.
                                    this.router.mainHandler.postAtFrontOfQueue(runnable);
                                } else {
                                    runnable.run();
                                }
                            }
                        } else if (this.routeInfosCallback != null) {
                            // Business failures go to processErrCodeForTools when a callback
                            // exists, otherwise to processErrCode.
                            this.router.processErrCodeForTools(requestRoute, this.routeInfosCallback);
                        } else {
                            this.router.processErrCode(requestRoute);
                        }
                    } catch (Exception handleException) {
                        Logger.e("CodeRouter", handleException.getLocalizedMessage());
                        if (this.routeInfosCallback != null) {
                            this.routeInfosCallback.returnRouteInfos2(null);
                        }
                    }
                } catch (RpcException rpcException) {
                    Logger.d("CodeRouter", "Code, Get result from router server exceptionally");
                    ScanMonitorReporter.reportRpcFail(rpcException);
                    this.router.stopProgressDialog();
                    FullLinkSdk.getApi().logStub("PHASE_SCAN_CODE_IND_SCAN_RPC_END", null, this.router.scanSource);
                    FullLinkSdk.getApi().logEnvInfo("PHASE_SCAN_CODE_IND_SCAN_RPC_SUCCESS", "false", null, this.router.scanSource);
                    try {
                        // Checks run in this order. Rpc state with a callback returns null. Code
                        // 1002 shows the sales promotion limit dialog. Codes other than 2, 7 and
                        // 16 show the route error dialog. Codes 2, 7 and 16 show the network error
                        // confirm dialog.
                        if (this.serviceState == ScanService.ServiceState.Rpc && this.routeInfosCallback != null) {
                            this.routeInfosCallback.returnRouteInfos2(null);
                        } else if (rpcException.getCode() == 1002) {
                            // An empty exception message falls back to the
                            // salesPromotionLimitMessage string. The label comes from
                            // salesPromotionLimitLabel.
                            this.router.showSalesPromotionLimitDialog(TextUtils.isEmpty(rpcException.getMsg()) ? this.router.getActivity().getResources().getString(ScanStringIds.salesPromotionLimitMessage) : rpcException.getMsg(), this.router.getActivity().getResources().getString(ScanStringIds.salesPromotionLimitLabel));
                        } else if (rpcException.getCode() != 2 && rpcException.getCode() != 7 && rpcException.getCode() != 16) {
                            // Example: code 5 lands here with routeErrorMessage and the callback,
                            // which may be null. Code 7 goes to the network error branch instead.
                            this.router.showDialogForTools(this.router.getActivity().getResources().getString(ScanStringIds.routeErrorMessage), this.routeInfosCallback);
                        } else {
                            this.router.showConfirmDialog(ScanStringIds.networkErrorMessage);
                        }
                    } catch (Exception showException) {
                        Logger.e("CodeRouter", showException.getLocalizedMessage());
                        if (this.routeInfosCallback != null) {
                            this.routeInfosCallback.returnRouteInfos2(null);
                        }
                    }
                } catch (Exception exception) {
                    // Any other exception is reported with code 9999 and a fixed message. Here
                    // stopProgressDialog runs after the log stubs rather than before them.
                    ScanMonitorReporter.reportRpcFail(9999, "请求超时，请稍后重试！");
                    Logger.d("CodeRouter", "Code, Get result from router server exceptionally");
                    FullLinkSdk.getApi().logStub("PHASE_SCAN_CODE_IND_SCAN_RPC_END", null, this.router.scanSource);
                    FullLinkSdk.getApi().logEnvInfo("PHASE_SCAN_CODE_IND_SCAN_RPC_SUCCESS", "false", null, this.router.scanSource);
                    this.router.stopProgressDialog();
                    try {
                        // This path has no code-specific dialog. Unless the state is Rpc with a
                        // callback, the route error dialog is shown and the callback is passed
                        // along, even when null.
                        if (this.serviceState != ScanService.ServiceState.Rpc || this.routeInfosCallback == null) {
                            this.router.showDialogForTools(this.router.getActivity().getResources().getString(ScanStringIds.routeErrorMessage), this.routeInfosCallback);
                        } else {
                            this.routeInfosCallback.returnRouteInfos2(null);
                        }
                    } catch (Exception showException) {
                        Logger.e("CodeRouter", "routeCodeForTools.globalException.showDialog" + showException.getMessage());
                        if (this.routeInfosCallback != null) {
                            this.routeInfosCallback.returnRouteInfos2(null);
                        }
                    }
                }
            }
        }
    }
}
