package com.alipay.mobilechat.biz.outservice.rpc.request;

import java.io.Serializable;
import java.util.List;

/**
 * Complaint request. It is not part of the collection hierarchy and carries no version.
 */
public class ComplainReq implements Serializable {

    /**
     * 聊天相关信息
     */
    public List<String> msgIndex;

    /**
     * do-CP 讯息盒子 consulting service -cs 公众号 medical service -ms 医疗频道
     */
    public String type;

    /**
     * 问题描述
     */
    public String desc;

    // 投诉理由：0x0010:1;0x0001:0.4;0x0002:0.2;0x0040:1。
    public String reasons;

    //被投诉用户id
    public String targetUserId;

    //被投诉业务输入的bizid
    public String bizId;
}
