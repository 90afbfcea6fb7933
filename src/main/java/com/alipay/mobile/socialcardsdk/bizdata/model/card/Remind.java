/*
 * Reminder message row keyed by messageId. It is built either empty for ORMLite or from a sync
 * model whose sender and card parts are flattened into columns. Optional gif details are packed
 * into the extend column as JSON, and equals and hashCode treat reminders with the same messageId
 * as one message.
 */
package com.alipay.mobile.socialcardsdk.bizdata.model.card;

import android.text.TextUtils;

import com.alipay.mobile.personalbase.db.SocialCustomDaoImpl;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import org.json.JSONObject;

@DatabaseTable(daoClass = SocialCustomDaoImpl.class)
public class Remind implements Serializable {
	private static final long serialVersionUID = 2849181252039780754L;

	public static final String STYPE_DELCOMM = "DELCOMM";
	public static final String MTYPE_UPDATE = "update";
	/**
	 * Primary key of the table and the identity that equals and hashCode use.
	 */
	@DatabaseField(id = true)
	public String messageId; // 消息ID
	@DatabaseField
	public String bizType; // 业务类型
	@DatabaseField
	public String mType;
	@DatabaseField
	public String actorUserId;
	@DatabaseField
	public String actorType;
	@DatabaseField
	public String actorScene;
	@DatabaseField
	public String actorLogo;
	@DatabaseField
	public String actorName;
	@DatabaseField
	public String content;
	@DatabaseField(index = true)
	public long createTime;
	@DatabaseField
	public String cardType; // 类型
	@DatabaseField
	public String cardText; // 显示内容
	@DatabaseField
	public String cardUrl;
	@DatabaseField
	public String cardImageWidth;
	@DatabaseField
	public String cardImageHeight;
	@DatabaseField
	public String jumpUrl; // 跳转地址
	@DatabaseField
	public boolean isRead; // 是否阅读（true 表阅读过，false相反）
	@DatabaseField
	public boolean isDelete; // true，则删除该消息。
	
	/**消息中心操作按钮*/
	@DatabaseField
	public String btnAction;
	/**
	 * subCode and sceneCode are the columns addRemindCodeColumns adds; the sync constructor fills
	 * sceneCode but leaves subCode null.
	 */
	@DatabaseField
	public String subCode;
	@DatabaseField
	public String sceneCode;

	/**
	 * gifId,subType,gifSize,emId
	 */
	@DatabaseField
	public String extend;

	/**
	 * No-argument constructor that ORMLite needs to build rows read from the table.
	 */
	public Remind() {
	}
	
	/**
	 * actor and oinfo are dereferenced outside the try block, so both must be non-null or
	 * construction throws; isRead keeps its default of false.
	 */
	public Remind(RemindSyncModel syncRemindModel, boolean isDelete) {
		this.bizType = syncRemindModel.stype;
		this.mType = syncRemindModel.mtype;
		this.actorUserId = syncRemindModel.actor.userId;
		this.actorType = syncRemindModel.actor.type;
		this.actorScene = syncRemindModel.actor.scene;
		this.actorLogo = syncRemindModel.actor.logo;
		this.actorName = syncRemindModel.actor.name;
		this.messageId = syncRemindModel.mid;
		this.content = syncRemindModel.content;
		this.createTime = syncRemindModel.ct;
		this.cardType = syncRemindModel.oinfo.type;
		this.cardText = syncRemindModel.oinfo.text;
		this.cardUrl = syncRemindModel.oinfo.url;
		this.cardImageWidth = syncRemindModel.oinfo.w;
		this.cardImageHeight = syncRemindModel.oinfo.h;
		this.jumpUrl = syncRemindModel.surl;
		this.isDelete = isDelete;
		this.btnAction = syncRemindModel.btnAction;
		this.sceneCode = syncRemindModel.sceneCode;
		try {
			// Only a non-empty subType writes extend, e.g. subType "gif" gives a JSON object with
			// the keys gifId, subType, gifSize and emId. Any error here is logged, and extend
			// stays null.
			if (!TextUtils.isEmpty(syncRemindModel.oinfo.subType)) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("gifId", syncRemindModel.oinfo.gifId);
				jsonObject.put("subType", syncRemindModel.oinfo.subType);
				jsonObject.put("gifSize", syncRemindModel.oinfo.size);
				jsonObject.put("emId", syncRemindModel.oinfo.emId);
				this.extend = jsonObject.toString();
			}
		} catch (Throwable e) {
			SocialLogger.error("casd", e);
		}
	}
	
	 /*NOTE : 此处重写了hashcode和equals方法，以messageId作为消息标识进行比较. */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (o instanceof Remind) {
			// With a null messageId on either side this falls to Object.equals, which is identity
			// and already checked above, so the result is false.
			if(messageId != null && ((Remind) o).messageId != null){
				return messageId.equals(((Remind) o).messageId);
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
		// Mirrors equals, so a null messageId hashes to 31.
		result = prime * result
				+ ((messageId == null) ? 0 : messageId.hashCode());
		return result;
	}
}
