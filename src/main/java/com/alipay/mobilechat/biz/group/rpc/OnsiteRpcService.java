/*
 * Declares the two RPC steps of joining a group by scanning on site, both marked @CheckLogin.
 * query takes an OnsiteQueryReq with a business type, coordinates and a head count. enter takes an
 * OnsiteEnterReq that also carries the id of the group to join.
 */
package com.alipay.mobilechat.biz.group.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.alipay.mobilechat.biz.group.rpc.request.OnsiteEnterReq;
import com.alipay.mobilechat.biz.group.rpc.request.OnsiteQueryReq;
import com.alipay.mobilechat.biz.group.rpc.response.GroupEnterResult;
import com.alipay.mobilechat.biz.group.rpc.response.OnsiteQueryResult;

public interface OnsiteRpcService {

    /**
     * 扫码入群前先查询
     */
    @OperationType("alipay.mobilechat.biz.group.onsiteQueryService")
    @CheckLogin
    OnsiteQueryResult query(OnsiteQueryReq query);

    /**
     * 扫码入群
     */
    @OperationType("alipay.mobilechat.biz.group.onsiteEnterService")
    @CheckLogin
    GroupEnterResult enter(OnsiteEnterReq enter);
}
