/*
 * Full comment record sent to clients. It gathers the comment body and images, the shop, item and
 * voucher it concerns, the author's display data, praise, reward and reply counters, and the
 * nested reply, praise-user, craftsman and activity lists. Nothing is computed in the class, so
 * whoever builds it must keep the related fields consistent with each other.
 */
package com.alipay.kbcomment.common.service.rpc.model.comment;

import com.alipay.kbcomment.common.service.facade.model.comment.DisplayGood;
import com.alipay.kbcomment.common.service.facade.model.comment.TagHighLight;
import com.alipay.kbcomment.common.service.rpc.model.activity.ActivityRpcInfo;
import com.alipay.kbcomment.common.service.rpc.model.craftsman.CraftsmanRpcInfo;
import com.alipay.kbcomment.common.service.rpc.model.item.ItemRpcInfo;
import com.alipay.kbcomment.common.service.rpc.model.item.VoucherRpcInfo;
import com.alipay.kbcomment.common.service.rpc.model.reply.ReplyRpcInfo;
import com.alipay.kbcomment.common.service.rpc.model.shop.ShopRpcInfo;
import com.alipay.kbcomment.common.service.rpc.model.user.UserRpcInfo;

import java.util.List;

public class CommentRpcInfo {
    public String                   commentId;            //评论id
    public String                   source;               //来源.
    public int                      level          = 0;   //评分
    public String                   content;              //评论内容
    /**
     * Image links appear both as plain URLs here and as detailed objects in imageRpcInfos; the two
     * lists are filled separately.
     */
    public List<String>             picList;              //评论上传图片链接
    public List<ImageRpcInfo>       imageRpcInfos;        //评论上传图片链接信息列表
    /**
     * A count set independently of picList, not derived from it.
     */
    public int                      picNum         = 0;   //评论上传图片的数量
    public List<CommentTagRpcInfo>  commentTagRpcInfoList;       //评论标签
    public ShopRpcInfo              shopInfo;             //商铺信息
    public ItemRpcInfo              itemInfo;             //商品信息
    public VoucherRpcInfo           voucherInfo;          //券信息
    public String                   userId;               //评论用户id
    public String                   userName;             //评论用户昵称
    public String                   userLogo;             //评论用户头像
    public String                   userLevel;            //评论用户的等级
    public String                   levelIcon;            //等级对应的Icon
    /**
     * An int, not a boolean; it defaults to 0.
     */
    public int                      anonymous      = 0;   //是否匿名
    public List<String>             label;                //标签
    public boolean                  praised        = false;   //是否点赞
    public int                      praiseCount    = 0;   //点赞数
    public boolean                  rewarded       = false;   //是否为问大家

    /**
     * Used together with rewarded and only filled for that kind of comment; otherwise it stays 0.
     */
    public int                      rewardCount    = 0;   //问大家评论回答数量（问大家评论才有返回）

    public boolean                  replied        = false;   //是否已评论回复
    /**
     * Paired with replied, and set separately from the size of replyList.
     */
    public int                      replyCount     = 0;   //评论回复数量

    public String                   commentTime;          //评论时间
    public List<CraftsmanRpcInfo>   craftsmanList;        //服务的工作人员
    public List<ActivityRpcInfo>    activityList;         //参加的活动信息
    public List<DisplayGood>        displayGoodList;      //用来做网络精选的
    public List<TagHighLight>       tagHighLight;         //用来做标签高亮
    public String                   rewardAmount;         //打赏金额
    public String                   rewardPraisedCountStr;//被赞次数
    /**
     * The boxed Boolean can be null, which is distinct from false and can stand for an unset
     * value.
     */
    public Boolean                  userFollowed;         //是否关注了当前用户
    public List<UserRpcInfo>        praiseUserList;       //点赞的人
    public List<ReplyRpcInfo>       replyList;            //评论回复信息
    public String                   orderAmount;          //订单实际消费金额
    public boolean                  blankComment   = false; //是否是空评论
    public String                   merchantReply;        //商户回复数量
}
