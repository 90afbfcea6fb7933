package com.alipay.kbevaluation.common.service.rpc.request.rank;

public class RankQueryRpcReq {
    public String cityId;
    public String data;
    public String lastShopId;
    public String latitude;
    public String longitude;
    public boolean needMenu;
    public String rankId;
}
