package com.alipay.mobilecsa.common.service.rpc.response.dynamic;

import com.alipay.mobilecsa.common.service.rpc.model.homepage.BlockDetailInfo;

import java.util.List;
import java.util.Map;

/** The answer for the sub blocks of a dynamic page. */
public class DynamicBlockReponse {
    public Map<String, String> blockTemplates;
    public List<BlockDetailInfo> blocks;
    public String clientRpcId;
    public boolean success;
}
