/*
 * Response for orders awaiting a comment. It holds result status fields, the order infos, and for
 * paging a lastId cursor and a hasMore flag that defaults to false.
 */
package com.alipay.kbcomment.common.service.rpc.response.comment;

import com.alipay.kbcomment.common.service.rpc.model.order.OrderRpcInfo;

import java.util.List;

public class OrderWaitCommentRpcResp {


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
    public List<OrderRpcInfo> orders;

    /**
     * 分页信息
     */
    public String lastId;

    /**
     * 是否还有更多数据
     */
    public boolean hasMore = false;
}
