/*
 * Holds one reply, like or reward attached to a card, stored by ORMLite with clientOptionId as its
 * key. Instances are built from the server's reply, praise or reward info, or from a sync remind
 * message. Each can be turned back into the matching server object by type, and every convert
 * method returns null for any other type. cardSceneCode and cardBizType record the card's own
 * scene and type, while sceneCode, bizType and bizNo describe the object the option targets.
 * compareTo groups options by type and then by time, and equals and hashCode go by clientOptionId.
 */
package com.alipay.mobile.socialtimelinesdk.socialcard.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBObjectInfo;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBPraiseInfo;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBReplyInfo;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBRewardInfo;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBUserInfo;
import com.alipay.mobile.personalbase.db.SocialCustomDaoImpl;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcardwidget.db.model.SyncDownRemindOption;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 点赞，评论数据，奖励
 */
@DatabaseTable(daoClass = SocialCustomDaoImpl.class)
public class Options implements Serializable, Comparable<Options> {
    /**
     * Set from the caller's arguments or from the remind message, never from objectInfo.
     */
    @DatabaseField(index = true)
    public String              cardSceneCode;
    @DatabaseField(index = true)
    public String              cardBizType;

    /**
     * ORMLite primary key; equals and hashCode use it too.
     */
    @DatabaseField(id = true)
    public String              clientOptionId;
    @DatabaseField
    public String              optionId;
    @DatabaseField
    public String              fromType;
    @DatabaseField(index = true)
    public String              bizNo;
    @DatabaseField(index = true)
    public String              sceneCode;
    @DatabaseField(index = true)
    public String              bizType;
    /**
     * Server creation time; a null gmtCreate is stored as 0.
     */
    @DatabaseField(index = true)
    public long                createTime;
    @DatabaseField
    public String              userId;
    @DatabaseField
    public String              userLoginId;
    @DatabaseField
    public String              userName;
    @DatabaseField
    public String              userAvatar;
    @DatabaseField
    public String              toUserId;
    @DatabaseField
    public String              toUserLoginId; //登录账号
    @DatabaseField
    public String              toUserName;
    @DatabaseField
    public String              toUserAvatar;
    @DatabaseField
    public String              toOptionId; // 被回复的评论的id
    @DatabaseField
    public String              content;
    @DatabaseField
    public String              shortDesc; // 描述
    @DatabaseField
    public String              amount;
    /**
     * Extra data copied as-is; for an O_REWARD remind it holds a JSON object with a single link
     * entry.
     */
    @DatabaseField
    public String              extend;

    /**
     * Stays TYPE_UNKNOW when a remind message has an unrecognised type, and then no convert method
     * builds an object.
     */
    @DatabaseField
    public int                 optionType = TYPE_UNKNOW;

    /**
     * Meant to hold one of the three OPTION_ values; none of the constructors here changes it from
     * OPTION_SUCCESS.
     */
    @DatabaseField
    public int                 state= OPTION_SUCCESS;
    @DatabaseField
    public long                lastModifyTime;

    /**
     * Not a DatabaseField, so it is not stored; only the remind constructor sets it, from its op
     * code.
     */
    public boolean                   isDelete = false;

    public static final int    OPTION_SUCCESS        = 0;
    public static final int    OPTION_UPLOADING      = 1;
    public static final int    OPTION_UPLOAD_FAILED  = 2;

    /**
     * These numbers also set the sort order across types in compareTo: replies first, then likes,
     * rewards and official rewards.
     */
    public static final int  TYPE_UNKNOW         = 0;
    public static final int  TYPE_REPLY          = 1;
    public static final int  TYPE_LIKE           = 2;
    public static final int  TYPE_REWARD         = 3;
    public static final int  TYPE_OFFICIAL_REWARD = 4;

    private static final long   serialVersionUID = -7345378485459469394L;

    public Options() {
    }

    /**
     * A null objectInfo, userInfo or toUserInfo leaves the matching fields null. A null gmtCreate
     * or gmtModify becomes 0.
     */
    public Options(LFCPBReplyInfo reply, String sceneCode, String bizType) {
        this.optionId = reply.serverId;
        this.clientOptionId = reply.clientId;
        this.createTime = reply.gmtCreate == null ? 0 : reply.gmtCreate;
        this.optionType = Options.TYPE_REPLY;
        if (reply.objectInfo != null) {
            this.bizNo = reply.objectInfo.bizNo;
            this.bizType = reply.objectInfo.bizType;
            this.sceneCode = reply.objectInfo.sceneCode;
        }

        if (reply.userInfo != null) {
            this.userId = reply.userInfo.userId;
            this.userLoginId = reply.userInfo.logonId;
            this.userAvatar = reply.userInfo.userAvatar;
            this.userName = reply.userInfo.userName;
        }

        if (reply.toUserInfo != null) {
            this.toUserId = reply.toUserInfo.userId;
            this.toUserLoginId = reply.toUserInfo.logonId;
            this.toUserAvatar = reply.toUserInfo.userAvatar;
            this.toUserName = reply.toUserInfo.userName;
        }

        this.lastModifyTime = reply.gmtModify != null ? reply.gmtModify : 0;
        this.content = reply.content;
        this.extend = reply.extend;
        this.toOptionId = reply.toServerId;
        this.cardBizType = bizType;
        this.cardSceneCode = sceneCode;
    }

    /**
     * Reads fewer fields than the reply form; lastModifyTime, content, toOptionId and the target
     * user keep their defaults.
     */
    public Options(LFCPBPraiseInfo praise, String sceneCode, String bizType) {
        this.optionId = praise.serverId;
        this.clientOptionId = praise.clientId;
        this.createTime = praise.gmtCreate == null ? 0 : praise.gmtCreate;
        this.optionType = Options.TYPE_LIKE;
        if (praise.objectInfo != null) {
            this.bizNo = praise.objectInfo.bizNo;
            this.bizType = praise.objectInfo.bizType;
            this.sceneCode = praise.objectInfo.sceneCode;
        }

        if (praise.userInfo != null) {
            this.userId = praise.userInfo.userId;
            this.userLoginId = praise.userInfo.logonId;
            this.userAvatar = praise.userInfo.userAvatar;
            this.userName = praise.userInfo.userName;
        }

        this.extend = praise.extend;

        this.cardBizType = bizType;
        this.cardSceneCode = sceneCode;
    }

    /**
     * isFromOffical picks the official reward type. fromUser fills the user fields and money fills
     * amount.
     */
    public Options(LFCPBRewardInfo reward, String sceneCode, String bizType, boolean isFromOffical) {
        this.optionId = reward.serverId;
        this.clientOptionId = reward.clientId;
        this.createTime = reward.gmtCreate == null ? 0 : reward.gmtCreate;
        if(isFromOffical){
            this.optionType = Options.TYPE_OFFICIAL_REWARD;
        } else {
            this.optionType = Options.TYPE_REWARD;
        }
        if (reward.objectInfo != null) {
            this.bizNo = reward.objectInfo.bizNo;
            this.bizType = reward.objectInfo.bizType;
            this.sceneCode = reward.objectInfo.sceneCode;
        }

        if (reward.fromUser != null) {
            this.userId = reward.fromUser.userId;
            this.userLoginId = reward.fromUser.logonId;
            this.userAvatar = reward.fromUser.userAvatar;
            this.userName = reward.fromUser.userName;
        }

        if (reward.toUser != null) {
            this.toUserId = reward.toUser.userId;
            this.toUserLoginId = reward.toUser.logonId;
            this.toUserAvatar = reward.toUser.userAvatar;
            this.toUserName = reward.toUser.userName;
        }

        this.lastModifyTime = reward.gmtModify != null ? reward.gmtModify : 0;
        this.amount = reward.money;
        this.extend = reward.extend;
        this.cardBizType = bizType;
        this.cardSceneCode = sceneCode;
    }

    /**
     * tp values COMM, REWARD, PRAISE and O_REWARD map to the four types; any other value leaves
     * TYPE_UNKNOW.
     */
    public Options(SyncDownRemindOption remind) {
        this.optionId = remind.oid;
        this.clientOptionId = remind.cid;
        this.createTime = remind.ct;
        if (TextUtils.equals(remind.tp, "COMM")) {
            this.optionType = TYPE_REPLY;
        } else if (TextUtils.equals(remind.tp, "REWARD")) {
            this.optionType = TYPE_REWARD;
        } else if (TextUtils.equals(remind.tp, "PRAISE")) {
            this.optionType = TYPE_LIKE;
        }else if (TextUtils.equals(remind.tp, "O_REWARD")) {
            this.optionType = TYPE_OFFICIAL_REWARD;
            // The map is serialized only when link is non-empty, so extend otherwise stays null. A
            // JSON failure is logged and extend also stays null.
            Map<String, String> temp = new HashMap<String, String>();
            if (!TextUtils.isEmpty(remind.link)){
                temp.put("link", remind.link);
                try {
                    this.extend = JSON.toJSONString(temp);
                } catch (Exception e){
                    SocialLogger.error("tm",e);
                }
            }
        }
        // These fields are copied straight from the message with no null checks, unlike the
        // server-info constructors.
        this.bizNo = remind.sid;
        this.bizType = remind.bType;
        this.sceneCode = remind.sCode;
        this.cardBizType = remind.cBType;
        this.cardSceneCode = remind.cSCode;
        this.userId = remind.uid;
        this.userLoginId = remind.lid;
        this.userAvatar = remind.logo;
        this.userName = remind.name;
        this.toUserId = remind.pruid;
        this.toUserLoginId = remind.prlid;
        this.toUserAvatar = remind.prlogo;
        this.toUserName = remind.prname;
        // op "A" clears isDelete and "D" sets it; any other value keeps the default of false.
        if (TextUtils.equals(remind.op, "A")){
            this.isDelete = false;
        } else if (TextUtils.equals(remind.op, "D")){
            this.isDelete = true;
        }
        this.lastModifyTime = remind.ts;
        this.content = remind.con;
    }

    /**
     * A null other gives -1. Different types sort by ascending type number, so a reply made at 100
     * comes before a like made at 50. Within one type, replies go oldest first and all other types
     * go newest first.
     */
    @Override
    public int compareTo(Options other) {
        if (this == other) {
            return 0;
        } else if (other == null) {
            return -1;
        } else {
            int result;
            if (optionType == other.optionType) {
                if (optionType == TYPE_REPLY) {
                    result = compare(createTime, other.createTime);
                } else {
                    result = -compare(createTime, other.createTime);
                }
            } else {
                result = compare(this.optionType, other.optionType);
            }
            return result;
        }
    }

    /**
     * Three-way compare without subtraction, so a large gap cannot overflow.
     */
    public static int compare(long a, long b) {
        return a < b ? -1 : (a == b ? 0 : 1);
    }

    /**
     * Returns null unless this is a reply. objectInfo and userInfo are always built, but
     * toUserInfo only when toUserId is non-empty. A stored createTime of 0 goes out as gmtCreate
     * 0.
     */
    public LFCPBReplyInfo convert2RePlyInfo() {
        LFCPBReplyInfo reply = null;
        if (optionType == TYPE_REPLY) {
            reply = new LFCPBReplyInfo();
            reply.serverId = this.optionId;
            reply.clientId = this.clientOptionId;
            reply.gmtCreate = this.createTime;
            reply.objectInfo = new LFCPBObjectInfo();
            reply.objectInfo.bizNo = this.bizNo;
            reply.objectInfo.bizType = this.bizType;
            reply.objectInfo.sceneCode = this.sceneCode;

            reply.userInfo = new LFCPBUserInfo();
            reply.userInfo.userId = this.userId;
            reply.userInfo.logonId = this.userLoginId;
            reply.userInfo.userAvatar = this.userAvatar;
            reply.userInfo.userName = this.userName;
            reply.extend = this.extend;
            reply.toServerId = this.toOptionId;
            reply.gmtModify = this.lastModifyTime;
            reply.content = this.content;
            if (!TextUtils.isEmpty(toUserId)) {
                reply.toUserInfo = new LFCPBUserInfo();
                reply.toUserInfo.userId = this.toUserId;
                reply.toUserInfo.logonId = this.toUserLoginId;
                reply.toUserInfo.userAvatar = this.toUserAvatar;
                reply.toUserInfo.userName = this.toUserName;
            }
        }
        return reply;
    }

    /**
     * Returns null unless this is a like; unlike the reply form it sends no gmtModify and no
     * target user.
     */
    public LFCPBPraiseInfo convert2PraiseInfo() {
        LFCPBPraiseInfo praise = null;
        if (optionType == TYPE_LIKE) {
            praise = new LFCPBPraiseInfo();
            praise.serverId = this.optionId;
            praise.clientId = this.clientOptionId;
            praise.gmtCreate = this.createTime;
            praise.objectInfo = new LFCPBObjectInfo();
            praise.objectInfo.bizNo = this.bizNo;
            praise.objectInfo.bizType = this.bizType;
            praise.objectInfo.sceneCode = this.sceneCode;

            praise.userInfo = new LFCPBUserInfo();
            praise.userInfo.userId = this.userId;
            praise.userInfo.logonId = this.userLoginId;
            praise.userInfo.userAvatar = this.userAvatar;
            praise.userInfo.userName = this.userName;
            praise.extend = this.extend;

        }
        return praise;
    }

    /**
     * Serves both reward types and keeps them apart through rewardSource.
     */
    public LFCPBRewardInfo convert2RewardInfo(){
        LFCPBRewardInfo reward = null;
        if(optionType == TYPE_REWARD || optionType == TYPE_OFFICIAL_REWARD){
            reward = new LFCPBRewardInfo();
            reward.serverId = this.optionId;
            reward.clientId = this.clientOptionId;
            reward.gmtCreate = this.createTime;
            reward.objectInfo = new LFCPBObjectInfo();
            reward.objectInfo.bizNo = this.bizNo;
            reward.objectInfo.bizType = this.bizType;
            reward.objectInfo.sceneCode = this.sceneCode;

            reward.fromUser = new LFCPBUserInfo();
            reward.fromUser.userId = this.userId;
            reward.fromUser.logonId = this.userLoginId;
            reward.fromUser.userAvatar = this.userAvatar;
            reward.fromUser.userName = this.userName;
            reward.extend = this.extend;
            if (optionType == TYPE_OFFICIAL_REWARD) {
                // 1 marks an official reward and 0 a regular one.
                reward.rewardSource = 1L;
            } else {
                reward.rewardSource = 0L;
            }
            reward.gmtModify = this.lastModifyTime;
            if (!TextUtils.isEmpty(toUserId)) {
                reward.toUser = new LFCPBUserInfo();
                reward.toUser.userId = this.toUserId;
                reward.toUser.logonId = this.toUserLoginId;
                reward.toUser.userAvatar = this.toUserAvatar;
                reward.toUser.userName = this.toUserName;
            }
            reward.money = this.amount;
        }

        return reward;
    }

    /**
     * With a null clientOptionId on either side this falls back to Object.equals, so two distinct
     * instances without an id are never equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (obj instanceof Options) {
            if (clientOptionId == null || ((Options) obj).clientOptionId == null) {
                return super.equals(obj);
            } else{
                return clientOptionId.equals(((Options) obj).clientOptionId);
            }
        }
        return super.equals(obj);
    }

    /**
     * Uses only clientOptionId, matching equals; a null id hashes to 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((clientOptionId == null) ? 0 : clientOptionId.hashCode());
        return result;
    }

}
