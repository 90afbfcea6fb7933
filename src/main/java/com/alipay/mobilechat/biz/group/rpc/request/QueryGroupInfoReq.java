package com.alipay.mobilechat.biz.group.rpc.request;

import com.alipay.mobilechat.common.service.facade.model.ToStringObj;

import java.io.Serializable;
import java.util.List;

/**
 * 拉取群信息请求
 */
public class QueryGroupInfoReq extends ToStringObj implements Serializable {

    /**
     * 版本号
     */
    public long version;

    /**
     * 群聊id列表
     */
    public List<String> groupIds;
}
