package com.alipay.mobilechat.biz.group.rpc.request;

import com.alipay.mobilechat.common.service.facade.model.ToStringObj;

import java.io.Serializable;

/**
 * 生成群聊二维码
 */
public class GroupQrcodeCreateReq extends ToStringObj implements Serializable {
    /**
     * 群ID
     */
    public String groupId;
}
