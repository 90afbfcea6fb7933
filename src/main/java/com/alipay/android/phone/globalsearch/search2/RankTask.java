package com.alipay.android.phone.globalsearch.search2;

import com.alipay.android.phone.globalsearch.SearchCallback;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.model.CellType;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilesearch.biz.rpc.service.SuggestFacade;
import com.alipay.mobilesearch.common.service.facade.domain.SuggestInfo;
import com.alipay.mobilesearch.common.service.facade.request.SuggestRequest;
import com.alipay.mobilesearch.common.service.facade.result.SuggestResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the server for the suggestions of what is typed (its source and search type) and tells the
 * ranker's callback the rows (or the failure's code: the RPC's, else 0).
 */
public final class RankTask implements Runnable {
    private static final int SIZE = 10;

    private final SearchRanker ranker;
    private final SearchRequest2 request;
    private final String keyword;
    private final String source;
    private final String searchType;

    public RankTask(SearchRanker ranker, SearchRequest2 request, String keyword, String source, String searchType) {
        this.ranker = ranker;
        this.request = request;
        this.keyword = keyword;
        this.source = source;
        this.searchType = searchType;
    }

    @Override
    public void run() {
        SearchCallback callback = ranker.clientId;
        try {
            SuggestRequest rpcRequest = new SuggestRequest();
            rpcRequest.query = keyword;
            rpcRequest.searchSrc = source;
            rpcRequest.actionSrc = searchType;
            rpcRequest.sessionId = request == null ? null : request.clientId;
            rpcRequest.size = SIZE;
            SuggestFacade facade = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(RpcService.class.getName())).getRpcProxy(SuggestFacade.class);
            SuggestResult result = facade.suggest(rpcRequest);
            if (callback == null) {
                return;
            }
            if (result == null || result.resultCode != 100) {
                callback.onFailed(result == null ? 0 : result.resultCode);
                return;
            }
            List<GlobalSearchModel> models = new ArrayList<GlobalSearchModel>();
            if (result.suggests != null) {
                for (SuggestInfo info : result.suggests) {
                    GlobalSearchModel model = new GlobalSearchModel();
                    model.bizId = info.suggestId;
                    model.name = info.word;
                    model.desc = info.desc;
                    model.icon = info.icon;
                    model.subName = info.subTitle;
                    model.actionParam = info.target;
                    model.actionType = info.type;
                    model.queryWord = keyword;
                    model.templateId = CellType.SuggestGlobal.primaryKey;
                    models.add(model);
                }
            }
            callback.onResult(models, keyword);
        } catch (RpcException e) {
            LogCatLog.w("RankTask", "suggest failed: " + e.getCode());
            if (callback != null) {
                callback.onFailed(e.getCode());
            }
        } catch (Exception e) {
            LogCatLog.w("RankTask", "suggest failed: " + e);
            if (callback != null) {
                callback.onFailed(0);
            }
        }
    }
}
