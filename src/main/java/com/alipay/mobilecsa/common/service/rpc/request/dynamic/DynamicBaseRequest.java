package com.alipay.mobilecsa.common.service.rpc.request.dynamic;

import com.alipay.mobilecsa.common.service.rpc.request.BaseRpcRequest;

import java.util.Map;

/** What every dynamic page request carries: the place asked for, the network, and the md5 of the blocks it has cached. */
public class DynamicBaseRequest extends BaseRpcRequest {
    public String network;
    public String cityId;
    public double x;
    public double y;
    public String businessAreaId;
    public Map<String, String> blockMd5s;
}
