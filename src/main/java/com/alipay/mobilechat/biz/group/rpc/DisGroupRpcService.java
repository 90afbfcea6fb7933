/*
 * Declares the remote calls for discussion groups: entering a group, batch and brief queries,
 * exiting, deleting, tagging, member queries, publishing notices, status queries and setting
 * silent status. Each method takes one request message and returns one result message. All five
 * write operations (exit, delete, setTag, publicNotice, setDisGroupSilentStatus) return the shared
 * CommonResult. Every method carries the same three annotations, and the OperationType string is
 * the operation name it is bound to.
 */
package com.alipay.mobilechat.biz.group.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.alipay.mobilechat.biz.group.rpc.pb.QueryDisGroupStatusReq;
import com.alipay.mobilechat.biz.group.rpc.pb.QueryDisGroupStatusResult;
import com.alipay.mobilechat.biz.group.rpc.request.pb.DelReq;
import com.alipay.mobilechat.biz.group.rpc.request.pb.DisGroupReq;
import com.alipay.mobilechat.biz.group.rpc.request.pb.ExitReq;
import com.alipay.mobilechat.biz.group.rpc.request.pb.NoticeReq;
import com.alipay.mobilechat.biz.group.rpc.request.pb.QueryBriefDisGroupsReq;
import com.alipay.mobilechat.biz.group.rpc.request.pb.QueryDisGroupsReq;
import com.alipay.mobilechat.biz.group.rpc.request.pb.QueryDisMemberReq;
import com.alipay.mobilechat.biz.group.rpc.request.pb.SilentStatusReq;
import com.alipay.mobilechat.biz.group.rpc.request.pb.TagReq;
import com.alipay.mobilechat.biz.group.rpc.response.pb.CommonResult;
import com.alipay.mobilechat.biz.group.rpc.response.pb.DisGroupBatchQueryResult;
import com.alipay.mobilechat.biz.group.rpc.response.pb.DisGroupCreateResult;
import com.alipay.mobilechat.biz.group.rpc.response.pb.DisGroupQueryBriefResult;
import com.alipay.mobilechat.biz.group.rpc.response.pb.DisGroupQueryResult;

/**
 * 讨论组Rpc服务接口类
 */
public interface DisGroupRpcService {

    /**
     * This operation name uses the "group" prefix, while every other method here uses "dGroup", so
     * search by the exact string rather than by a pattern.
     */
    @OperationType("alipay.mobilechat.group.enterDiscuss")
    @SignCheck
    @CheckLogin
    public DisGroupCreateResult enterDisGroup(DisGroupReq disgroupReq);

    /**
     * Batch query: takes a QueryDisGroupsReq and returns a DisGroupBatchQueryResult rather than
     * the single-group DisGroupQueryResult that queryMember returns.
     */
    @OperationType("alipay.mobilechat.dGroup.queryDisGroups")
    @SignCheck
    @CheckLogin
    public DisGroupBatchQueryResult queryDisGroups(QueryDisGroupsReq disGroupsReq);

    @OperationType("alipay.mobilechat.dGroup.queryBriefDisGroup")
    @SignCheck
    @CheckLogin
    public DisGroupQueryBriefResult queryBriefDisGroup(QueryBriefDisGroupsReq queryBriefdisGroupsReq);

    @OperationType("alipay.mobilechat.dGroup.exit")
    @SignCheck
    @CheckLogin
    public CommonResult exit(ExitReq exitReq);

    @OperationType("alipay.mobilechat.dGroup.delete")
    @SignCheck
    @CheckLogin
    public CommonResult delete(DelReq delReq);

    @OperationType("alipay.mobilechat.dGroup.setTag")
    @SignCheck
    @CheckLogin
    public CommonResult setTag(TagReq tagReq);

    @OperationType("alipay.mobilechat.dGroup.queryMember")
    @SignCheck
    @CheckLogin
    public DisGroupQueryResult queryMember(QueryDisMemberReq queryDisMemberReq);

    @OperationType("alipay.mobilechat.dGroup.publicNotice")
    @SignCheck
    @CheckLogin
    public CommonResult publicNotice(NoticeReq noticeReq);


    /**
     * The bound name ends in queryHotStatus, not in the method name, and the request and result
     * types come from the rpc.pb package rather than request.pb or response.pb.
     */
    @OperationType("alipay.mobilechat.dGroup.queryHotStatus")
    @SignCheck
    @CheckLogin
    public QueryDisGroupStatusResult queryDisGroupStatus(QueryDisGroupStatusReq req);

    /**
     * Takes a SilentStatusReq, which carries only a group ID and an integer status.
     */
    @OperationType("alipay.mobilechat.dGroup.setSilentStatus")
    @SignCheck
    @CheckLogin
    public CommonResult setDisGroupSilentStatus(SilentStatusReq req);
}
