/*
 * ORMLite row in the loginHistory table for one account that has logged in, holding its user ID,
 * type, time, portrait, face-auth state and password-free flag.
 */
package com.ali.user.mobile.login;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "loginHistory")
public class LoginHistory {
	public static final String TYPE_TAOBAO = "taobao";
	public static final String TYPE_ALIPAY = "alipay";
	/**
	 * Primary key, so the table holds at most one row per login account.
	 */
	@DatabaseField(id = true)
	public String loginAccount;// 用户名
	@DatabaseField
	public String userId;
	@DatabaseField
	public long loginTime;// 登录时间
	@DatabaseField
	public String loginType;
	@DatabaseField
	public String loginPortraitUrl;// 头像地址
	@DatabaseField
	public boolean faceAuth;//是否刷脸成功

	@DatabaseField
    public int faceAuthFailCount;//刷脸失败次数
	@DatabaseField
	public String noQueryPwdUser; // 免密用户
	
	/**
	 * Only the string "true", in any letter case, counts; null or any other value gives false.
	 */
	public boolean isNoQueryPwdUser() {
		if( "true".equalsIgnoreCase(noQueryPwdUser) ) {
			return true;
		}
		return false;
	}
	
	@Override
	public String toString() {
		return loginAccount;
	}
}
