/*
 * Sends a keyword search for a scene and page to the server through MrpcSearchFacade and returns
 * the raw result. The constructor fills the static RPC proxy and common parameters that the static
 * search and doRequest read, so a RemoteSearcher must be constructed before search is called.
 * search attaches scheme authorization info to the request, and doRequest merges the parameters,
 * builds the request with page size 20 and makes the blocking call.
 */
package com.alipay.android.phone.globalsearch.search2;

import android.annotation.SuppressLint;

import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.globalsearch.model.BraletroManager;
import com.alipay.android.phone.globalsearch.config.report.ActionSource;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.globalsearch.util.LocationInfo2;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobilesearch.biz.rpc.service.MrpcSearchFacade;
import com.alipay.mobilesearch.biz.search.hybird.MSearchRequestHybirdPB;
import com.alipay.mobilesearch.biz.search.hybird.MSearchResultHybirdPB;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 远程搜索
 */
@SuppressLint("DefaultLocale")
public final class RemoteSearcher {

    /**
     * 服务端客户端
     */
    private static MrpcSearchFacade rpcFacade;

    /**
     * 通用参数
     */
    private static Map<String, String> commonParams;

    /**
     * 获取业务对象
     */
    public RemoteSearcher() {
        // Each static is filled only while it is still null, so every later construction leaves
        // both as they are, shared by all instances.
        if (rpcFacade == null) {
            rpcFacade = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName())).getRpcProxy(MrpcSearchFacade.class);
        }
        if (commonParams == null) {
            commonParams = new HashMap<String, String>();
            commonParams.put("trace", "DEBUG");
            commonParams.put("bird_params", BraletroManager.getInstance().getBirdParams());
            commonParams.put("client_version", GlobalSearchUtils.getAppVersion());
            commonParams.put("client_os", "android");
        }
    }

    /**
     * When req is non-null, adds the schemeAuthInfo map as a JSON string parameter; any failure
     * getting it is logged and the request goes ahead without it. An RpcException from the call
     * reaches the caller.
     */
    public static MSearchResultHybirdPB search(final int page, final String sceneCode, final SearchRequest2 req) {

        if (req != null) {
            try {
                SchemeService schemeService = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(SchemeService.class.getName());
                Map<String, String> schemeAuthInfoMap = schemeService.schemeAuthInfo();
                req.putParam("schemeAuthInfo", new JSONObject(schemeAuthInfoMap).toString());
            } catch (Exception e) {
                LogCatLog.e("searcher", "schemeAuthInfo  Exception: " + e.getMessage());
            }
        }
        return doRequest(page, sceneCode, req);
    }

    /**
     * 请求服务端
     */
    private static MSearchResultHybirdPB doRequest(final int page, final String sceneCode,
                                                   final SearchRequest2 req) {
        LogCatLog.i("searcher", "new thread doRequest server: " + req.getKeyword());

        // 通用参数
        Map<String, String> paramsMap = req.loadParams(sceneCode);
        // Order matters here: common parameters, location values and the current action source
        // overwrite same-named keys from req.loadParams.
        paramsMap.putAll(commonParams);
        paramsMap.put("lbs", LocationInfo2.getLbs());
        paramsMap.put("user_set_ad_code", LocationInfo2.getUserSetAdCode());
        paramsMap.put("actionSrc", ActionSource.getCurrent());

        MSearchRequestHybirdPB request = new MSearchRequestHybirdPB();
        request.query = req.getKeyword(); // 关键字
        request.dtLogMonitor = "";
        request.groupOut = LocationInfo2.getGroupOut(); // 期望返回的结果类型
        request.page = page;
        request.pageSize = 20; // 期望返回的结果个数
        request.paramsMap = GlobalSearchUtils.toMapStringString(paramsMap); // 参数
        request.sceneCode = sceneCode; // 场景
        request.scm = null;
        request.searchId = req.clientId; // 搜索业务ID
        request.selectedMenus = GlobalSearchUtils.toMapStringString(req.extParams);
        request.sessionId = GlobalSearchUtils.getSessionId(); // 会话ID
        request.uid = GlobalSearchUtils.getUserId();

        MSearchResultHybirdPB result = null;
        long rpcTime;
        // RpcException is rethrown for the caller to handle; any other failure is logged and
        // becomes a null result with rpcTime 0.
        try {
            // 获取结果
            long rpcStart = System.currentTimeMillis();
            result = rpcFacade.search(request);
            rpcTime = System.currentTimeMillis() - rpcStart;
        } catch (RpcException rpce) {
            throw rpce;
        } catch (Throwable e) {
            LogCatLog.printStackTraceAndMore(e);
            rpcTime = 0L;
        }
        if (result != null) {
            LogCatLog.i("onSearchResult", "result code :" + result.resultCode);
            LogCatLog.e("onSearchResult", "cost : " + rpcTime + " , server return ,server session is " + req.clientId);
        } else {
            // The calling thread then sleeps 300 ms before null is returned, and an interrupt
            // during that wait is only logged.
            LogCatLog.e("onSearchResult", "noResult, rpc error or network error");
            try {
                Thread.sleep(300L); // 远程请求失败时稍作等待
            } catch (InterruptedException e) {
                LogCatLog.printStackTraceAndMore(e);
            }
        }
        return result;
    }

}
