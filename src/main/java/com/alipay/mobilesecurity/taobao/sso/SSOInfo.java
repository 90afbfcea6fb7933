/*
 * Serializable holder for single sign-on account data: account type, nickname, photo URL, sharing
 * app, token with its timestamp, and user id.
 */
package com.alipay.mobilesecurity.taobao.sso;

import java.io.Serializable;

/**
 * SSO信息
 * 
 */
public class SSOInfo implements Serializable {
	
	/**
	 * The fixed id keeps the serialized form readable across builds; changing it makes earlier
	 * serialized instances fail to load.
	 */
	private static final long serialVersionUID = -2586807517487387499L;

	/** 账号类型 **/
	public String accountType;
	/** 昵称 **/
	public String nickName;
	/** 用户头像url **/
	public String photoUrl;
	/** 分享应用 **/
	public String shareApp;
	/** SSO票据 **/
	public String ssoToken;
	/** 票据时间戳 **/
	public long tokenTimestamp;
	/** 用户id **/
	public String userId;
	
	/**
	 * Joins six fields as comma-separated name:value pairs with no trailing comma; userId is left
	 * out.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("accountType:").append(accountType).append(",");
		sb.append("nickName:").append(nickName).append(",");
		sb.append("photoUrl:").append(photoUrl).append(",");
		sb.append("shareApp:").append(shareApp).append(",");
		sb.append("ssoToken:").append(ssoToken).append(",");
		sb.append("tokenTimestamp:").append(tokenTimestamp);
		return sb.toString();
	}
}
