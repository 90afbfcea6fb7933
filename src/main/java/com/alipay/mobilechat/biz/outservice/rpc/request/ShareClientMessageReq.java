/*
 * Request to share a message from a client app to a list of receivers. It combines the share link,
 * signature, title, description, image and thumbnail with the business type, template code,
 * extension data and memo.
 */
package com.alipay.mobilechat.biz.outservice.rpc.request;

import com.alipay.mobilechat.common.service.facade.model.ToStringObj;
import com.alipay.mobilechat.common.service.facade.model.message.ReceiverInfo;

import java.io.Serializable;
import java.util.List;

public class ShareClientMessageReq extends ToStringObj implements Serializable {


    // 业务应用Id
    public String appId;

    // 一键分享完整链接
    public String link;

    // 限时红包的分享见证值  红包签名值
    public String sign;

    // 分享标题
    public String title;

    // 分享描述
    public String desc;

    // 分享图标
    public String image;

    // 分享缩略图
    public String thumb;

    // 接受人
    public List<ReceiverInfo> receiverIds;

    // 扩展字段，供应用使用
    public String egg;

    // 业务类型-HB 红包 AA AA收款
    public String bizType;

    // 模板code
    public String templateCode;

    /**
     * 扩展数据，按约定的数据格式填写
     */
    public String extendData;

    /**
     * Memo sent along with the share; SingleChatMessage has a field of the same name that is
     * marked as the message's external unique index.
     */
    public String bizMemo;


}
