/*
 * Holds one social card owned by a user, persisted by ORMLite as a BaseCard plus a userId column.
 * A card is filled from a server LFCPBFeed or copied from another card. compareTo puts cards with
 * a non-zero state first, then the newest createTime first.
 */
package com.alipay.mobile.socialtimelinesdk.socialcard.model;

import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBFeed;
import com.alipay.mobile.personalbase.db.SocialCustomDaoImpl;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(daoClass = SocialCustomDaoImpl.class)
public class SocialCard extends BaseCard implements Comparable<SocialCard> {

    @DatabaseField
    public String userId;

    /**
     * The result is negated at the end, so within one state group a later createTime sorts first.
     * In a mixed pair, this with a non-zero state gives -1.
     */
    @Override
	public int compareTo(SocialCard other) {
		if (this == other) {
			return 0;
		} else if (other == null) {
			return -1;
		} else {
            int result;
			if (state == 0 && other.state == 0) {
				result = compare(createTime, other.createTime);
			} else if (state != 0 && other.state != 0) {
                result = compare(createTime, other.createTime);
			} else if (state != 0) {
				result = 1;
            } else {
                result = -1;
			}
            return -result;
		}
	}

	/**
	 * Three-way compare without subtraction, so a large gap cannot overflow.
	 */
	public static int compare(long a, long b) {
		return a < b ? -1 : (a == b ? 0 : 1);
	}


	/**
	 * A null createTime becomes 0; state is left untouched.
	 */
	public void parse2SocialCard(String userId, LFCPBFeed feed, long lastModifyTime) {
		this.clientCardId = feed.clientId;
		this.cardId = feed.feedId;
        this.createTime = feed.createTime == null ? 0 : feed.createTime;
		this.sceneCode = feed.sceneCode;
		this.bizType = feed.bizType;
		this.templateId = feed.templateId;
		this.templateData = feed.templateData;
		this.ext = feed.ext;
		this.bizNo = feed.bizNo;
		this.userId = userId;
		this.lastModifyTime = lastModifyTime;
	}


	/**
	 * Also copies state, but lastModifyTime only moves forward; for example, 200 stays when the
	 * source has 150.
	 */
	public void parse2SocialCard(BaseCard card, String userId) {
		this.clientCardId = card.clientCardId;
		this.cardId = card.cardId;
		this.createTime = card.createTime;
		this.sceneCode = card.sceneCode;
		this.bizType = card.bizType;
		this.templateId = card.templateId;
		this.templateData = card.templateData;
		this.ext = card.ext;
		this.bizNo = card.bizNo;
		this.userId = userId;
		this.state = card.state;
		if (card.lastModifyTime > this.lastModifyTime) {
			this.lastModifyTime = card.lastModifyTime;
		}
	}
}
