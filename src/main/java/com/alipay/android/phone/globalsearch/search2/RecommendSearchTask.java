/*
 * Runs one recommendation request for AppRecommendManager as a background task and routes the
 * outcome. It builds a search request with an empty query, page 0, page size 20 and the request's
 * keyword as searchId, then calls the manager's static RPC facade. The result goes to
 * handleAppResult for the "app_recommend" scene and to handleResult for any other scene. Codes
 * 1002 and 1003, whether returned in the result or thrown in an RpcException, are reported through
 * the listener's onFailed with that code.
 */
package com.alipay.android.phone.globalsearch.search2;

import android.text.TextUtils;

import com.alipay.android.phone.AbstractBgTask;
import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.globalsearch.logging.SearchLog;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.globalsearch.util.LocationInfo2;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobilesearch.biz.search.hybird.MSearchRequestHybirdPB;
import com.alipay.mobilesearch.biz.search.hybird.MSearchResultHybirdPB;

import java.util.Map;

public final class RecommendSearchTask extends AbstractBgTask {

    public RecommendSearchTask(AppRecommendManager appRecommendManager,
                                 final String sceneCode, final String actionSrc, final SearchRequest2 request) {
        super();
        this.manager = appRecommendManager;
        this.sceneCode = sceneCode;
        this.actionSrc = actionSrc;
        this.request = request;
    }

    /**
     * Manager whose listener and handlers receive the outcome; it and the fields below are fixed
     * at construction.
     */
    final AppRecommendManager manager;

    final String sceneCode;
    final String actionSrc;
    final SearchRequest2 request;

    @Override
    protected final void doInBackground() {
        long begin = System.currentTimeMillis();
        LogCatLog.d("searchRecommend", "start request : " + sceneCode);

        // 构造请求服务端实体
        MSearchRequestHybirdPB request2server = new MSearchRequestHybirdPB();
        // Common parameters and location values are put after the request's own parameters, so
        // same-named keys take the later values.
        Map<String, String> paramsMap = request.loadParams(actionSrc);
        paramsMap.putAll(AppRecommendManager.commonParams);
        paramsMap.put("lbs", LocationInfo2.getLbs());
        paramsMap.put("user_set_ad_code", LocationInfo2.getUserSetAdCode());

        request2server.query = "";
        request2server.sceneCode = sceneCode;
        request2server.sessionId = GlobalSearchUtils.getSessionId();
        request2server.searchSrc = request.buttonText;
        request2server.groupOut = LocationInfo2.getGroupOut();
        request2server.pageSize = 20;
        request2server.page = 0;
        // 搜索业务ID
        request2server.searchId = request.getKeyword();
        // Uses AppRecommendManager's static rpcFacade, which that class's constructor sets;
        // requestRecommend, which queues this task, is reached only through that instance.
        MSearchResultHybirdPB result = AppRecommendManager.rpcFacade.search(request2server);

        // A null result ends the task with no callback, and codes 1002 and 1003 skip both the
        // timing log and result handling.
        if (result != null) {
            if (result.resultCode.intValue() == 1002 || result.resultCode.intValue() == 1003) {
                if (manager.listener != null) {
                    manager.listener.onFailed(result.resultCode.intValue());
                }
                return;
            }
            LogCatLog.d("searchRecommend", "result = " + result.resultCode);
            SearchLog.logOpenPageWithServer("recommend", sceneCode, actionSrc, System.currentTimeMillis()
                                                              - begin);
            if (TextUtils.equals(sceneCode, "app_recommend")) {
                manager.handleAppResult(result);
            } else {
                manager.handleResult(result, sceneCode, actionSrc);
            }

        }
    }

    @Override
    protected final void onError(Exception e) {
        // Other RpcException codes are reported as 0, and exceptions of any other type produce no
        // callback.
        if (e instanceof RpcException) {
            RpcException rpcException = (RpcException) e;
            if (rpcException.getCode() == 1002 || rpcException.getCode() == 1003) {
                if (manager.listener != null) {
                    manager.listener.onFailed(rpcException.getCode());
                }
                return;
            }
            if (manager.listener != null) {
                manager.listener.onFailed(0);
            }

        }
    }

}
