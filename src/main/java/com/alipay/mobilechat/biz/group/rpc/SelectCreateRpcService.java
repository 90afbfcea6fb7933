/*
 * Declares three RPC operations that create a group from people selected face to face, each marked
 * @CheckLogin. create takes the plain SelectCreateReq and returns the GroupCreateResult from
 * rpc.response. mCreate and multiCreate take Wire protobuf requests and return the same-named
 * GroupCreateResult from response.pb.
 */
package com.alipay.mobilechat.biz.group.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.alipay.mobilechat.biz.group.rpc.request.SelectCreateReq;
import com.alipay.mobilechat.biz.group.rpc.request.pb.GroupMSelectCreateReq;
import com.alipay.mobilechat.biz.group.rpc.request.pb.MultiSelectCreateReq;
import com.alipay.mobilechat.biz.group.rpc.response.GroupCreateResult;

/**
 * Two different GroupCreateResult types are used in this interface, so the pb one is written fully
 * qualified wherever it appears.
 */
public interface SelectCreateRpcService {

    /**
     * 面对面建群
     */
    @OperationType("alipay.mobilechat.group.selectCreate")
    @CheckLogin
    GroupCreateResult create(SelectCreateReq request);

    /**
     * 新面对面建群
     */
    @OperationType("alipay.mobilechat.group.mSelectCreate")
    @CheckLogin
    com.alipay.mobilechat.biz.group.rpc.response.pb.GroupCreateResult mCreate(GroupMSelectCreateReq request);

    /**
     * 多人联合面对面建群
     */
    @OperationType("alipay.mobilechat.group.multiSelectCreate")
    @CheckLogin
    com.alipay.mobilechat.biz.group.rpc.response.pb.GroupCreateResult multiCreate(MultiSelectCreateReq request);
}
