/*
 * Response for a single order awaiting a comment. It holds result status fields and a list of
 * single order infos named blockList. A lastId cursor and a hasMore flag defaulting to false
 * follow.
 */
package com.alipay.kbcomment.common.service.rpc.response.comment;

import com.alipay.kbcomment.common.service.rpc.model.order.SingleOrderRpcInfo;

import java.util.List;

public class SingleOrderWaitCommentRpcResp {


    /**
     * 成功标识
     */
    public boolean success = false;

    /**
     * 结果码
     */
    public String resultCode;

    /**
     * 结果描述
     */
    public String resultDesc;

    /**
     * rpc响应
     */
    public String resultView;

    /**
     * 订单信息
     */
    public List<SingleOrderRpcInfo> blockList;


    /**
     * 分页信息
     */
    public String lastId;

    /**
     * 是否还有更多数据
     */
    public boolean hasMore = false;

}
