/*
 * Wraps the topic search call. The constructor stamps fixed client, action and scene fields onto
 * the request, requestData sends that request through the search facade, and getRpcRunConfig makes
 * the call silent. Callers set rpcType so a response can be told apart as a refresh or an
 * extension of the list. setPageEmpty controls whether an empty response shows a flow tip.
 */
package com.lorrezo.android.o2o.topic.rpc;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kbsearch.common.service.facade.TopicSearchFacade;
import com.alipay.kbsearch.common.service.facade.request.SearchRequest;
import com.alipay.kbsearch.common.service.facade.result.SearchResult;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

public class TopicModel extends BaseRpcModel<TopicSearchFacade, SearchResult, SearchRequest> {
    /**
     * Request kinds set in the static block: 0 is new, 1 is pull and 2 is more. Only RPC_TYPE_MORE
     * is handled specially, as an append.
     */
    public static int RPC_TYPE_MORE;
    public static int RPC_TYPE_NEW;
    public static int RPC_TYPE_PULL;
    private boolean pageEmpty;
    private int rpcType;

    static {
        RPC_TYPE_NEW = 0;
        RPC_TYPE_PULL = 1;
        RPC_TYPE_MORE = 2;
    }

    public TopicModel(SearchRequest request) {
        super(TopicSearchFacade.class, request, true);
        // A new model starts as an empty page and a new request until the caller sets otherwise.
        pageEmpty = true;
        rpcType = RPC_TYPE_NEW;
        mRequest.clientOs = "android";
        mRequest.clientVersion = "10.1.52";
        mRequest.actionSrc = "topic_search_list";
        mRequest.sceneSrc = "alipayclient_lorrezo_search";
    }

    public RpcRunConfig getRpcRunConfig() {
        RpcRunConfig rpcRunConfig = super.getRpcRunConfig();
        rpcRunConfig.showFlowTipOnEmpty = pageEmpty;
        rpcRunConfig.loadingMode = LoadingMode.SILENT;
        return rpcRunConfig;
    }

    public int getRpcType() {
        return rpcType;
    }

    protected SearchResult requestData(TopicSearchFacade topicSearchFacade) {
        return topicSearchFacade.search(mRequest);
    }

    public void setPageEmpty(boolean empty) {
        pageEmpty = empty;
    }

    public void setRpcType(int type) {
        rpcType = type;
    }
}
