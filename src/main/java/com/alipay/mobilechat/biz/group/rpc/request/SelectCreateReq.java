package com.alipay.mobilechat.biz.group.rpc.request;

import com.alipay.mobilechat.common.service.facade.model.ToStringObj;

import java.io.Serializable;
import java.util.List;

//面对面建群请求
public class SelectCreateReq extends ToStringObj implements Serializable {

    /**
     * 群业务类型
     */
    public String bizType;

    /**
     * 所有用户的UserId列表，不需要传自己
     */
    public List<String> userIds;
}
