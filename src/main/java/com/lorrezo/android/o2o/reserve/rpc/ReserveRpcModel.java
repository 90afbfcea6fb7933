package com.lorrezo.android.o2o.reserve.rpc;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.kbsearch.biz.rpc.service.SearchFacade;
import com.alipay.kbsearch.common.service.facade.request.SearchRequest;
import com.alipay.kbsearch.common.service.facade.result.SearchResult;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

/**
 * The reserve list's search: the shared request of the page's presenter, sent as a first load, a
 * pull to refresh, a menu change, a dining picker change or the next page.
 */
public class ReserveRpcModel extends BaseRpcModel<SearchFacade, SearchResult, SearchRequest> {

    public static final int RPC_TYPE_NEW = 0;
    public static final int RPC_TYPE_PULL = 1;
    public static final int RPC_TYPE_MENU = 2;
    public static final int RPC_TYPE_MORE = 3;
    public static final int RPC_TYPE_PICKER = 4;

    private boolean pageEmpty = true;
    private int rpcType = RPC_TYPE_NEW;
    private RpcExecutor.OnRpcRunnerListener rpcListener;

    public ReserveRpcModel(SearchRequest request) {
        super(SearchFacade.class, request);
    }

    @Override
    public RpcRunConfig getRpcRunConfig() {
        RpcRunConfig config = super.getRpcRunConfig();
        // The empty-page flow tip only while the page shows nothing. The menu and picker changes
        // show the page's own loading dialog, so every request loads silently here.
        config.showFlowTipOnEmpty = pageEmpty;
        config.loadingMode = LoadingMode.SILENT;
        return config;
    }

    public int getRpcType() {
        return rpcType;
    }

    @Override
    protected SearchResult requestData(SearchFacade facade) {
        return facade.search(mRequest);
    }

    public void setPageEmpty(boolean pageEmpty) {
        this.pageEmpty = pageEmpty;
    }

    /** The listener of the page's calls; the page clears it (null) when it goes. */
    public void setRpcListener(RpcExecutor.OnRpcRunnerListener listener) {
        this.rpcListener = listener;
    }

    public void setRpcType(int rpcType) {
        this.rpcType = rpcType;
    }
}
