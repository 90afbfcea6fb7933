/*
 * Serializable data holder with the fields a client sends to publish a comment: trade and shop
 * identifiers, overall and sub scores, text, images, tags and related item data. It adds no logic
 * to BaseRpcRequest; every field is public and set directly.
 */
package com.alipay.mobilecsa.common.service.rpc.request;

import com.alipay.mobilecsa.common.service.rpc.model.comment.ImageInfo;
import com.alipay.mobilecsa.common.service.rpc.model.comment.ItemInfo;
import com.alipay.mobilecsa.common.service.rpc.model.voucher.CommentTagInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class CommentPublishRequest extends BaseRpcRequest implements Serializable {
    /**
     * 交易号
     */
    public String tradeNo;
    /**
     * 评分
     */
    public int score;
    /**
     * 口味得分
     */
    public List<String> subScore;
    /**
     * 口味得分
     */
    public Map<String, Integer> subScoreMap;
    /**
     * 评价内容
     */
    public String content;
    /**
     * 评论照片
     */
    public List<String> imgs;
    /**
     * 评论tab
     */
    public List<String> tags;
    /**
     * 评论表情
     */
    public int face;
    /**
     * 是否匿名
     */
    public boolean anonymous;
    /**
     * 门店ID
     */
    public String shopId;

    public String itemId;

    /**
     * 问题ID
     */
    public String questionId;

    /**
     * 人均消费金额
     */
    public int personNum;

    /**
     * 来源
     */
    public String from;

    /**
     * 订单类型
     */
    public String orderBizType;

    public String bizId;

    public String activityId;
    /**
     * The ids and the names are two separate lists; nothing here keeps their lengths or order in
     * step.
     */
    public List<String> displayGoodIds;
    public List<String> displayGoodNames;
    public List<CommentTagInfo> commentTagInfos;
    public List<String> craftsmanIds;
    /**
     * 评论图片信息
     */
    public List<ImageInfo> imageInfos;

    /**
     * Both a single itemId and this list exist; no code here ties them together.
     */
    public List<ItemInfo> itemInfoList;

}
