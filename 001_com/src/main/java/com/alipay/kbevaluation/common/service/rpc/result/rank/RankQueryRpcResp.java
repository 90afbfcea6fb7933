package com.alipay.kbevaluation.common.service.rpc.result.rank;

public class RankQueryRpcResp {
    public String blockTemplates;
    public String blocks;
    public String hasMore;
    public String lastShopId;
    public java.util.List<com.alipay.kbevaluation.common.service.facade.model.common.GroupInfo> menu;
    public String rankId;
    public String rankType;
}
