/*
 * Serializable response carrying what a client needs to start writing a comment: shop data,
 * display goods, question and tag lists, star and face texts, activity details, share switches and
 * placeholder texts. It only adds public fields to BaseRpcResponse and has no behavior.
 */
package com.alipay.mobilecsa.common.service.rpc.response;

import com.alipay.mobilecsa.common.service.rpc.model.ShopPhoto;
import com.alipay.mobilecsa.common.service.rpc.model.TagDetail;
import com.alipay.mobilecsa.common.service.rpc.model.comment.CommentActivity;
import com.alipay.mobilecsa.common.service.rpc.model.comment.FaceDesc;
import com.alipay.mobilecsa.common.service.rpc.model.comment.ItemInfo;
import com.alipay.mobilecsa.common.service.rpc.model.comment.Question;
import com.alipay.mobilecsa.common.service.rpc.model.comment.StarDesc;
import com.alipay.mobilecsa.common.service.rpc.model.comment.SubScore;
import com.alipay.mobilecsa.common.service.rpc.model.voucher.CommentTagInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class CommentInitResponse extends BaseRpcResponse implements Serializable {
    public String shopLogo;
    public List<ShopPhoto> displayGoods;
    /**
     * The display goods total is held as a String, not a number.
     */
    public String displayGoodsTotal;
    public List<Question> questions;
    public String shopName;
    /**
     * The default craftsman's id and name come as two separate fields.
     */
    public String defaultCraftsmanId;
    public String defaultCraftsmanName;
    public List<TagDetail> tagDetails;
    /* 评价引导文案 */
    public String faceDefaultDesc;
    public List<FaceDesc> faceDescs;
    /**
     * Two lists of CommentTagInfo exist, this one and commentTagInfos; nothing here relates them.
     */
    public List<CommentTagInfo> shopCommentTags;

    /**
     * 进一步评分文案
     */
    public List<String> subScore;
    /**
     * 标签MD5
     */
    public String lastTagMd5;
    /**
     * 分页大小
     */
    public int pageSize;
    /**
     * 活动内容标题
     */
    public String activityContentTitle;
    /**
     * 活动跳转链接
     */
    public String activityUrl;
    /**
     * 活动标题
     */
    public String activityTitle;
    /**
     * 活动内容
     */
    public String activityContent;
    /**
     * 评价星级文案
     */
    public List<StarDesc> starDescs;
    /**
     * 用户身份
     */
    public String userLevel;
    /**
     * 口味得分
     */
    public List<SubScore> subScoreObject;
    /**
     * 评论初始化默认文案
     */
    public String commentInitContent;
    /**
     * These primitive share flags are false when never set.
     */
    public boolean shareLifeCircle;
    public boolean shareOrderAmount;
    public boolean shareItem;

    /**
     * 分享订单金额提示语
     */
    public String shareOrderAmountTip;

    /**
     * 门店ID
     */
    public String shopId;
    /**
     * 默认评分
     */
    public int defaultScore;
    public String activityListPageUrl;
    public String bizId;

    public List<CommentActivity> activityList;

    public List<CommentTagInfo> commentTagInfos;

    /**
     * 商品ID
     */
    public String itemId;

    public List<ItemInfo> itemInfoList;

    /**
     * These flags are set apart from the lists; nothing here checks them against whether
     * displayGoods is empty or a craftsman id is present.
     */
    public boolean haveCraftsmans;

    public boolean haveDisplayGoods;

    /**
     * 占位文案配置
     */
    public Map<String, String> placeholders;
}
