package com.alipay.mobilechat.biz.group.rpc.request;

import com.alipay.mobilechat.common.service.facade.result.CommonResult;

import java.io.Serializable;

/**
 * 群聊属性修改
 */
public class GroupUpdateReq extends CommonResult implements Serializable {

    /**
     * 群ID
     */
    public String groupId;

    /**
     * 群名称
     */
    public String groupName;
}
