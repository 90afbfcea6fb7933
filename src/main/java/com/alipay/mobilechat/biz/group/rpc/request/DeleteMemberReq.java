package com.alipay.mobilechat.biz.group.rpc.request;

import com.alipay.mobilechat.common.service.facade.model.ToStringObj;

import java.io.Serializable;
import java.util.List;

/**
 * 删除群聊成员、踢人的请求
 */
public class DeleteMemberReq extends ToStringObj implements Serializable {

    /**
     * 群ID
     */
    public String groupId;

    /**
     * 被踢出去的成员(userId)
     */
    public String userId;

    /**
     * 被踢出去的成员id列表，批量踢人的时候使用
     */
    public List<String> userIds;
    
}
