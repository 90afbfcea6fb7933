package com.alipay.mobilecsa.common.service.rpc.model;

import com.alipay.mobilecsa.common.service.rpc.model.comment.ItemInfo;
import com.alipay.mobilecsa.common.service.rpc.model.craftsman.BaseCraftsmanInfo;

import java.io.Serializable;
import java.util.List;

/** One shop comment as a list or detail page shows it. */
public class CommentDetail implements Serializable {
    public String commentId;
    public String shopId;
    public String shopName;
    public String transactionId;
    public String commentUserId;
    public String commentUserImg;
    /** The name shown to others; commentRealNickName is shown to the writer unless anonymous. */
    public String commentNickName;
    public String commentRealNickName;
    public boolean anonymous;
    public boolean canDelete;
    public String content;
    /** Stars, or -1 when the comment gave none. */
    public int commentScore;
    public String commentTime;
    /** Where the comment was written from. */
    public String source;
    public String orderAmount;
    public List<String> commentImgs;
    public List<TagDetail> tags;
    public String merchantReply;
    /** The reader liked it; appreciateNum is the count as text. */
    public boolean appreciate;
    public String appreciateNum;
    public List<CsaUserInfo> appreciatePeople;
    public boolean displayAppreciate;
    /** The reader rewarded it; largessNum is the count as text. */
    public boolean largess;
    public String largessNum;
    public List<CsaUserInfo> largessPeople;
    public boolean displayLargess;
    public List<ItemInfo> itemInfoList;
    public List<BaseCraftsmanInfo> craftsmanInfos;
    public List<RecommendInfo> recommendInfoList;
}
