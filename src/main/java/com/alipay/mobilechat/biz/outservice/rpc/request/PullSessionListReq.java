/*
 * Full session-list pull request that wraps the client's local sessions, each a PullChatSessionReq
 * with its latest and read message ids.
 */
package com.alipay.mobilechat.biz.outservice.rpc.request;

import com.alipay.mobilechat.common.service.facade.model.ToStringObj;

import java.io.Serializable;
import java.util.List;

/**
 * 拉取全量会话列表的时候的参数
 */
public class PullSessionListReq extends ToStringObj implements Serializable {

    public List<PullChatSessionReq> localChatSessionList;

}
