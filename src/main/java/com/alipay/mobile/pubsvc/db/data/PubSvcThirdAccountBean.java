/*
 * Holds one third-party account record as a serializable bean whose state lives in public fields.
 * Only the six m-prefixed ids and names have getters and setters, and these just read or assign
 * those fields. Some fields look paired, such as realName with mRealName and displayName with
 * mDisplayName, but no code here links them, so each must be set on its own.
 */
package com.alipay.mobile.pubsvc.db.data;

import com.alipay.publiccore.core.model.account.ButtonObject;

import java.io.Serializable;
import java.util.List;

public class PubSvcThirdAccountBean implements Serializable {

	/**
	 * A fixed version id for Java serialization; changing it makes earlier serialized copies of
	 * this bean fail to load.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 真实名
	 */
	public String realName;
	
	public String showName;
	public String displayName;
	public String showNameDescribe;
	public int mSection = 0;
	
	public String mThirdAccountId;
	
	public String mInstId;
	
	/**
	 * 公众号id
	 */
	public String mPublicId;
	/**
	 * 真实名
	 */
	public String mRealName ;
	/**
	 * 昵称
	 */
	public String mDisplayName;
	
	public String mUserId; 
	
	public String mAgreementId;
	
	/**
	 * 备注名
	 */
	public String mRemarkName = "";
	public String memoName;
	
	public boolean canAgented;
	
	public List<ButtonObject> mMenuContent;

	public String getmAgreementId() {
		return mAgreementId;
	}
	public String getmDisplayName() {
		return mDisplayName;
	}
	public String getmPublicId() {
		return mPublicId;
	}
	public String getmRealName() {
		return mRealName;
	}
	public String getmThirdAccountId() {
		return mThirdAccountId;
	}
	public String getmUserId() {
		return mUserId;
	}
	public void setmAgreementId(String mAgreementId) {
		this.mAgreementId = mAgreementId;
	}
	public void setmDisplayName(String mDisplayName) {
		this.mDisplayName = mDisplayName;
	}
	public void setmPublicId(String mPublicId) {
		this.mPublicId = mPublicId;
	}
	public void setmRealName(String mRealName) {
		this.mRealName = mRealName;
	}
	public void setmThirdAccountId(String mThirdAccountId) {
		this.mThirdAccountId = mThirdAccountId;
	}
	public void setmUserId(String mUserId) {
		this.mUserId = mUserId;
	}
}
