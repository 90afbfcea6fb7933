/*
 * Pending-comment task for one order, joining order, shop and item details with a comment deadline
 * and the page links a client opens. The times are carried both as numbers and as ready-made text.
 */
package com.alipay.kbcomment.common.service.rpc.model.commenttask;

import java.util.Map;

public class CommentTaskRpcInfo {
    public String              bizId;                           //业务id
    public String              orderId;                            //订单ID
    public String              shopId;                          //商铺Id
    public String              shopLogo;                           //商铺logo
    public String              shopName;                           //商铺名称
    public String              shopAddress;                        //商铺地址
    public String              orderBizType;                       //订单业务类型
    /**
     * Defaults to 0 when unset.
     */
    public long                orderCreateDate       = 0L;         //支付时间
    public String              orderDetailUrl;                     //订单详情页url
    /**
     * The deadline as a number; commentTaskTimeStr holds the text form, which is set separately
     * and not derived from it.
     */
    public long                commentTaskTime       = 0L;         //评论截止时间
    public String              commentTaskTimeStr;                 //评论截止时间
    public String              commentInitUrl;                     //评论输入页地址
    /**
     * An int flag with 0 for not yet commented and 1 for already commented; it defaults to 0.
     */
    public int                 isAlreadyComment      = 0;             //是否已评论，0：否，1：是
    /**
     * Free-form key/value item details, with no fixed keys in this class.
     */
    public Map<String, String>      itemInfo;                           //商品信息
    public String              cuisine;                            //菜式名称
    public String              orderConsumeAmountText;             //订单消费金额描述
    public String              orderSaveAmountText;                //订单已省描述
    public String              itemUseDate;                        //订单使用时间
}
