package com.alipay.mobilecsa.common.service.rpc.response.share;

import com.alipay.mobilecsa.common.service.facade.model.Block;
import com.alipay.mobilecsa.common.service.rpc.response.BaseRpcResponse;

import java.util.List;

public class MarketingListResponse extends BaseRpcResponse {
    public List<Block> blockList;
    public String lorrezoUserProtocol;
    public boolean signStatus;
    public String templateType;
}
