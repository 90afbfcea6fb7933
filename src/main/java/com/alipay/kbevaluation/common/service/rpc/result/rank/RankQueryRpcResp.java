package com.alipay.kbevaluation.common.service.rpc.result.rank;

public class RankQueryRpcResp {
    public java.util.Map<String,String> blockTemplates;
    public java.util.List<com.alipay.kbevaluation.common.service.facade.model.common.BlockInfo> blocks;
    public boolean hasMore;
    public String lastShopId;
    public java.util.List<com.alipay.kbevaluation.common.service.facade.model.common.GroupInfo> menu;
    public String rankId;
    public String rankType;
}
