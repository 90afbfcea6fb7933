/*
 * Describes one rank query RPC: the request is tagged with the android system type, and
 * requestData calls queryRankInfo. rpcType, set before the run, picks new, menu or load-more
 * behaviour. pageEmpty decides whether a flow tip is shown on an empty result.
 */
package com.lorrezo.android.o2o.rank.rpc;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kbevaluation.common.service.rpc.api.rank.RankQueryRpcService;
import com.alipay.kbevaluation.common.service.rpc.request.rank.RankQueryRpcReq;
import com.alipay.kbevaluation.common.service.rpc.result.rank.RankQueryRpcResp;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

public class RankRpcModel extends BaseRpcModel<RankQueryRpcService, RankQueryRpcResp, RankQueryRpcReq> {

    /**
     * Call kinds. RankBlockSystem compares against RPC_TYPE_MORE to keep block numbering running
     * across pages.
     */
    public static int RPC_TYPE_NEW = 0;
    public static int RPC_TYPE_MENU = 1;
    public static int RPC_TYPE_MORE = 2;

    /**
     * Defaults to true until a caller reports that the page has content.
     */
    private boolean pageEmpty = true;
    private int rpcType = RPC_TYPE_NEW;

    public RankRpcModel(RankQueryRpcReq request) {
        super(RankQueryRpcService.class, request);
        mRequest.systemType = "android";
    }

    /**
     * Static form for callers that hold only the type number.
     */
    public static boolean isLoadMore(int rpcType) {
        return RPC_TYPE_MORE == rpcType;
    }

    /**
     * Menu changes show a title bar loading indicator; new and load-more calls load silently.
     */
    @Override
    public RpcRunConfig getRpcRunConfig() {
        RpcRunConfig config = super.getRpcRunConfig();
        config.showFlowTipOnEmpty = pageEmpty;
        if (RPC_TYPE_MENU == rpcType) {
            config.loadingMode = LoadingMode.TITLEBAR_LOADING;
        } else {
            config.loadingMode = LoadingMode.SILENT;
        }
        return config;
    }

    public int getRpcType() {
        return rpcType;
    }

    public boolean isLoadMore() {
        return RPC_TYPE_MORE == rpcType;
    }

    @Override
    protected RankQueryRpcResp requestData(RankQueryRpcService rpcService) {
        return rpcService.queryRankInfo(mRequest);
    }

    public void setPageEmpty(boolean pageEmpty) {
        this.pageEmpty = pageEmpty;
    }

    public void setRpcType(int rpcType) {
        this.rpcType = rpcType;
    }
}
