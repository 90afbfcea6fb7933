/*
 * Fetches the shading hint word for a result page and hands it back to that page. requestHintWords
 * builds a request from city, coordinates and category ids and runs it through an RpcExecutor. On
 * success, the result is converted into a SearchHotword and passed to onSearchHintResult. Each new
 * request detaches the previous executor's listener, and onDestroy does the same and drops the
 * activity. Failures and gateway exceptions are reported to the business monitor with the city and
 * category.
 */
package com.alipay.android.phone.discovery.o2o.search.activity;

import com.alipay.android.phone.discovery.o2o.search.model.SearchHotword;
import com.alipay.android.phone.discovery.o2o.search.rpc.SearchHintWordRpcModel;
import com.alipay.android.phone.discovery.o2o.search.rpc.SearchResultProcessor;
import com.alipay.android.phone.o2o.o2ocommon.model.O2OBizErrorCodeEnum;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorBizLogHelper;
import com.alipay.kbsearch.common.service.facade.request.ShadingWordHotWordRequest;
import com.alipay.kbsearch.common.service.facade.result.ShadingWordHotWordResult;
import com.alipay.mobile.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class SearchHintWordPresent {
    private BaseResultActivity activity;
    private RpcExecutor rpcExecutor;
    private SearchResultProcessor resultProcessor;

    public SearchHintWordPresent(BaseResultActivity activity) {
        this.activity = activity;
        resultProcessor = new SearchResultProcessor();
    }

    public void onDestroy() {
        activity = null;
        if (rpcExecutor != null) {
            rpcExecutor.clearListener();
            rpcExecutor = null;
        }
    }

    public void requestHintWords(final String cityId, String longitude, String latitude,
                                 final String ftCategoryId_v1, final String ftCategoryId) {

        // The ext map gets only the category ids that are non-empty, under mg_category and
        // mg_category_v1.
        ShadingWordHotWordRequest req = new ShadingWordHotWordRequest();
        req.ftCategoryId = ftCategoryId;
        req.cityCode = cityId;
        req.latitude = latitude;
        req.longitude = longitude;

        req.ext = new HashMap<>();
        if (StringUtils.isNotEmpty(ftCategoryId)) {
            req.ext.put("mg_category", ftCategoryId);
        }
        if (StringUtils.isNotEmpty(ftCategoryId_v1)) {
            req.ext.put("mg_category_v1", ftCategoryId_v1);
        }

        SearchHintWordRpcModel rpcModel = new SearchHintWordRpcModel(req);

        // Detaching the old listener keeps an earlier, slower request from delivering its hint
        // after this one was issued.
        if (rpcExecutor != null) {
            rpcExecutor.clearListener();
        }
        rpcExecutor = new RpcExecutor<>(rpcModel, activity);
        rpcExecutor.setRpcResultProcessor(resultProcessor);
        rpcExecutor.setNeedThrowFlowLimit(false);
        rpcExecutor.setListener(new RpcExecutor.OnRpcRunnerListener() {
            @Override
            public void onSuccess(RpcExecutor rpcRunner, Object result, boolean fromCache) {
                if (result instanceof ShadingWordHotWordResult) {
                    ShadingWordHotWordResult shadingHintResult = (ShadingWordHotWordResult) result;

                    // shadingWord is stored as the hotword and queryWord as searchWord, together
                    // with the object id and opFlag.
                    SearchHotword searchHotword = new SearchHotword();
                    searchHotword.hotword = shadingHintResult.shadingWord;
                    searchHotword.objectId = shadingHintResult.objectId;
                    searchHotword.searchWord = shadingHintResult.queryWord;
                    searchHotword.opFlag = shadingHintResult.opFlag;
                    activity.onSearchHintResult(searchHotword);
                }
            }

            @Override
            public void onFailed(RpcExecutor rpcRunner, String errorCode, String errorMsg, boolean isSolidFailed) {
                // Both failure paths log the same monitor key; the category field is v1_ plus the
                // v1 id when present, e.g. v1_123, otherwise the plain ftCategoryId.
                Map<String, String> arg = new HashMap<>();
                arg.put("PAGE", "SEARCH_LIST");
                arg.put("REASON_CODE", errorCode);
                arg.put("REASON_MSG", errorMsg);
                arg.put("adCode", cityId);
                arg.put("ftCategoryId", StringUtils.isEmpty(ftCategoryId_v1) ? ftCategoryId : "v1_" + ftCategoryId_v1);

                MonitorBizLogHelper.bizLogMonitor("BIZ_O2O_SEARCH_HINT_WORD_FAILED",
                        O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_SEARCH_HINT_WORD_FAILED.value, arg);
            }

            @Override
            public void onGwException(RpcExecutor rpcRunner, int errorCode, String errorMessage) {
                // Same report as onFailed, with the numeric gateway error code turned into a
                // string.
                Map<String, String> arg = new HashMap<>();
                arg.put("PAGE", "SEARCH_LIST");
                arg.put("REASON_CODE", String.valueOf(errorCode));
                arg.put("REASON_MSG", errorMessage);
                arg.put("adCode", cityId);
                arg.put("ftCategoryId", StringUtils.isEmpty(ftCategoryId_v1) ? ftCategoryId : "v1_" + ftCategoryId_v1);

                MonitorBizLogHelper.bizLogMonitor("BIZ_O2O_SEARCH_HINT_WORD_FAILED",
                        O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_SEARCH_HINT_WORD_FAILED.value, arg);
            }

        });
        rpcExecutor.run();
    }
}
