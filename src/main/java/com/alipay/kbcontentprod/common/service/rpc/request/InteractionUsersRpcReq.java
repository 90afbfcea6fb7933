/*
 * Requests one page of users who interacted with a principal. lastId marks where the previous page
 * ended and size sets the page length. Because size is a primitive int, it stays zero when the
 * caller leaves it unset.
 */
package com.alipay.kbcontentprod.common.service.rpc.request;

import com.alipay.kbcontentprod.common.service.facade.request.common.BaseRpcReq;

import java.io.Serializable;

public class InteractionUsersRpcReq
    extends BaseRpcReq
    implements Serializable
{

    /**
     * 被点赞人ID:用户/作者
     * */
    public String  principalId;
    /**
     * 被点赞人类别:用户/作者
     * */
    public String  principalType;
    /**
     * 互动类型:点赞/关注
     * */
    public String  interactionType;
    /**
     * 最后一条id
     * */
    public String  lastId;
    /**
     * 分页大小
     * */
    public int     size;
}
