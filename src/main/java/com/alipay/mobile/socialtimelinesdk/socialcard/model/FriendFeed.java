/*
 * Holds one friend feed card, persisted by ORMLite as a BaseCard plus an indexed localId. A feed
 * is built by copying another card or by filling it from a server LFCPBFeed, and is later
 * refreshed with updateCard. Equality and hashing go by clientCardId when it is set. compareTo
 * orders a list of feeds by state, then localId, then creation time.
 */
package com.alipay.mobile.socialtimelinesdk.socialcard.model;

import android.text.TextUtils;

import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBFeed;
import com.alipay.mobile.personalbase.db.SocialCustomDaoImpl;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * <p> Function:从服务端获取的好友动态数据 </p>
 */
@DatabaseTable(daoClass = SocialCustomDaoImpl.class)
public class FriendFeed extends BaseCard implements Serializable, Comparable<FriendFeed>{
    /**
     * Sort key for feeds whose state is 0; createFriendFeed and parse2FriendFeed leave it at 0.
     */
    @DatabaseField(index = true)
    public long                      localId;
    /**
     * Has no DatabaseField annotation, so ORMLite does not store it.
     */
    public boolean                   forceDelete = false;//服务端强制删除

    /**
     * Copies the card's shared fields one by one; localId and forceDelete keep their defaults.
     */
    public static FriendFeed createFriendFeed(BaseCard card){
        FriendFeed feed = new FriendFeed();
        feed.clientCardId = card.clientCardId;
        feed.cardId = card.cardId;
        feed.createTime = card.createTime;
        feed.sceneCode = card.sceneCode;
        feed.bizType = card.bizType;
        feed.templateId = card.templateId;
        feed.templateData = card.templateData;
        feed.ext = card.ext;
        feed.bizNo = card.bizNo;
        feed.top = card.top;
        feed.groupId = card.groupId;
        feed.cardType = card.cardType;
        feed.state = card.state;
        feed.lastModifyTime = card.lastModifyTime;
        feed.priority = card.priority;
        feed.beginTime = card.beginTime;
        feed.endTime = card.endTime;
        return feed;
    }

    /**
     * A null other gives -1. Two state-0 feeds go by ascending localId, with the newest createTime
     * first on a tie. Two non-zero feeds go newest first. In a mixed pair the non-zero one comes
     * first; for example, this at state 0 and other at state 2 gives 1.
     */
    @Override
    public int compareTo(FriendFeed other) {
        int result = -1;
        if (this == other) {
            result = 0;
        } else if ((other != null)) {
            if (state == 0 && other.state == 0) {
                if (this.localId == other.localId) {
                    result = -compare(this.createTime, other.createTime);
                } else {
                    result = compare(this.localId, other.localId);
                }
            } else if (state != 0 && other.state != 0) {
                result = -compare(this.createTime, other.createTime);
            } else if (state == 0) {
                result = 1;
            }
        }

        return result;
    }

    /**
     * Three-way compare without subtraction, so a large gap between the longs cannot overflow.
     */
    public static int compare(long a, long b) {
        return a < b ? -1 : (a == b ? 0 : 1);
    }

    /**
     * When either clientCardId is null the check falls back to BaseCard.equals; otherwise only the
     * two ids are compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (obj instanceof FriendFeed) {
            if (clientCardId == null || ((FriendFeed) obj).clientCardId == null) {
                return super.equals(obj);
            } else{
                return clientCardId.equals(((FriendFeed) obj).clientCardId);
            }
        }
        return super.equals(obj);
    }

    /**
     * Hashes only clientCardId, so a null id gives 31 (31 * 1 + 0).
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((clientCardId == null) ? 0 : clientCardId.hashCode());
        return result;
    }

    /**
     * A null createTime from the server becomes 0. state, top, localId and the other fields not
     * set here keep their values.
     */
    public void parse2FriendFeed(LFCPBFeed feed, long lastModifyTime) {
        this.clientCardId = feed.clientId;
        this.cardId = feed.feedId;
        this.createTime = feed.createTime == null ? 0 : feed.createTime;
        this.sceneCode = feed.sceneCode;
        this.bizType = feed.bizType;
        this.templateId = feed.templateId;
        this.templateData = feed.templateData;
        this.ext = feed.ext;
        this.bizNo = feed.bizNo;
        this.lastModifyTime = lastModifyTime;
    }

    /**
     * templateData, state and createTime are overwritten even when empty. lastModifyTime only
     * moves forward; for example, 100 against an incoming 90 stays 100. bizNo, sceneCode and
     * bizType change only for non-empty values.
     */
    public void updateCard(BaseCard card) {
        this.templateData = card.templateData;
        this.state = card.state;
        this.createTime = card.createTime;
        if (card.lastModifyTime > this.lastModifyTime) {
            this.lastModifyTime = card.lastModifyTime;
        }
        if (!TextUtils.isEmpty(card.bizNo)) {
            bizNo = card.bizNo;
        }
        if(!TextUtils.isEmpty(card.sceneCode)){
            sceneCode = card.sceneCode;
        }
        if (!TextUtils.isEmpty(card.bizType)){
            bizType = card.bizType;
        }
    }
}
