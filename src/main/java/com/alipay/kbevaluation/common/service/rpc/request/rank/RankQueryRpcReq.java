package com.alipay.kbevaluation.common.service.rpc.request.rank;

public class RankQueryRpcReq {
    public String cityId;
    public java.util.Map<String,String> data;
    public String lastShopId;
    public Double latitude;
    public Double longitude;
    public boolean needMenu;
    public String rankId;
    public String systemType;
}
