package com.alipay.mobilecsa.common.service.rpc.response.dynamic;

import com.alipay.mobilecsa.common.service.rpc.model.homepage.BlockDetailInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** A dynamic page's answer: its blocks, the template of each block id, and the ids of blocks fetched later. */
public class DynamicDetailReponse implements Serializable {
    public boolean success;
    public String resultCode;
    public String desc;
    public String clientRpcId;
    public String templateType;
    public Map<String, String> blockTemplates;
    public List<BlockDetailInfo> blocks;
    public List<String> subBlockIds;
}
