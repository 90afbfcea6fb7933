package com.alipay.kbevaluation.common.service.rpc.request.rank;

public class RankQueryRpcReq {
    public String cityId;
    public byte[] data;
    public String lastShopId;
    public double latitude;
    public double longitude;
    public boolean needMenu;
    public String rankId;
}
