/*
 * Card model persisted through ORMLite that adds an indexed local id and an in-memory delete flag
 * to BaseCard. createHomeCard copies a BaseCard, equals and hashCode identify cards by
 * clientCardId, and updateCard merges newer data into an existing card.
 */
package com.alipay.mobile.socialcardsdk.bizdata.model.card;

import android.text.TextUtils;

import com.alipay.mobile.personalbase.db.SocialCustomDaoImpl;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 内存存放的卡片, 相比BaseCard保存了DB中不存在的信息
 * 
 */
@DatabaseTable(daoClass = SocialCustomDaoImpl.class)
public class HomeCard extends BaseCard implements Serializable{
	
	/**
	 * Indexed column that createHomeCard leaves at 0.
	 */
	@DatabaseField(index = true)
	public long localId;
	
	//强制删除标识，不写入DB
	public boolean forceDelete = false;
	
	public static HomeCard createHomeCard(BaseCard baseCard){
		// Copies values one field at a time, so reference fields are shared with baseCard, not
		// cloned, and forceDelete stays false.
		HomeCard homeCard = new HomeCard();
		
		homeCard.clientCardId = baseCard.clientCardId;
		homeCard.cardId = baseCard.cardId;
		homeCard.createTime = baseCard.createTime;
		homeCard.sceneCode = baseCard.sceneCode;
		homeCard.bizType = baseCard.bizType;
		
		homeCard.templateId = baseCard.templateId;
		homeCard.templateData = baseCard.templateData;
		homeCard.ext = baseCard.ext;
		homeCard.bizNo = baseCard.bizNo;
		
		homeCard.top = baseCard.top;
		homeCard.groupId = baseCard.groupId;
		homeCard.cardType = baseCard.cardType;
		homeCard.state = baseCard.state;
		homeCard.lastModifyTime = baseCard.lastModifyTime;
		
		homeCard.priority = baseCard.priority;
		homeCard.beginTime = baseCard.beginTime;
		homeCard.endTime = baseCard.endTime;
		homeCard.categoryCode = baseCard.categoryCode;
		homeCard.traceId = baseCard.traceId;
		
        homeCard.mistExt = baseCard.mistExt;
        homeCard.mistInfo = baseCard.mistInfo;
        homeCard.backupData = baseCard.backupData;
        homeCard.mistLoadedState = baseCard.mistLoadedState;
		
		return homeCard;
	}

   /*NOTE : 此处重写了hashcode和equals方法，以clientCardId作为卡片标识进行比较. */
    @Override
  	public boolean equals(Object o) {
  		if (this == o)
  			return true;
  		if (o == null)
  			return false;
  		if (o instanceof HomeCard) {
  			// When either clientCardId is null, the result comes from BaseCard's equals instead.
  			if(clientCardId != null && ((HomeCard) o).clientCardId != null){
  				return clientCardId.equals(((HomeCard) o).clientCardId);
  			}else {
  				return super.equals(o);
  			}
  		}
  		return super.equals(o);
  	}

  	@Override
  	public int hashCode() {
  		final int prime = 31;
  		int result = 1;
  		// Uses only clientCardId, matching equals: a null id gives 31*1+0 = 31, so all cards
  		// without an id share one hash.
  		result = prime * result
  				+ ((clientCardId == null) ? 0 : clientCardId.hashCode());
  		return result;
  	}
	
	//更新模板数据、状态、创建时间，以及最后更新时间、业务号、场景等
	public void updateCard(BaseCard newCard){
		
		// These three are overwritten even when newCard holds null or zero, while fields such as
		// templateId, top and the mist fields stay unchanged.
		this.templateData = newCard.templateData;
		this.state = newCard.state;
		this.createTime = newCard.createTime;
		
		// Keeps the timestamp moving forward only, e.g. a stored 500 with a new 400 stays 500.
		if(newCard.lastModifyTime > this.lastModifyTime){
			//如果时间非增量，则不更新时间
			this.lastModifyTime = newCard.lastModifyTime;
		}

		// TextUtils.isEmpty is true for null and "", so a blank incoming value never erases an
		// existing one.
		if (!TextUtils.isEmpty(newCard.bizNo)) {
			this.bizNo = newCard.bizNo;
		}
		if (!TextUtils.isEmpty(newCard.sceneCode)) {
			this.sceneCode = newCard.sceneCode;
		}
		if (!TextUtils.isEmpty(newCard.bizType)) {
			this.bizType = newCard.bizType;
		}
		
		if(!TextUtils.isEmpty(newCard.categoryCode)){
			this.categoryCode = newCard.categoryCode;
		}
	}
}
