package com.alipay.mobile.framework.service.ext.contact;

import android.os.Bundle;

/**
 * <br>
 * 用户验证通过通知给acs的回调
 */
public interface AddFriendVerifyCallBack {
	/**
	 * The status codes start at 0x2. Callers treat only STATUS_REQUEST_SEND and STATUS_ADD_SUCCESS
	 * as success, so a new success code must be added to that check.
	 */
	public static final int STATUS_REQUEST_SEND = 0x2;
	public static final int STATUS_SEND_FAIL = 0x3;
	public static final int STATUS_ALREADY_FRIEND = 0x4;
	public static final int STATUS_ADD_SUCCESS = 0x5;
	public static final String EXTRA_ERROR_MESSAGE = "errorMessage";
	/**
	 * 用户点击验证结果后的回调
	 * 根据status判断发送结果，以及该用户是否已为好友等
	 * @param userId 被添加的用户ID
	 * @param status 值等于STATUS_REQUEST_SEND和STATUS_ADD_SUCCESS表示发送成功；其余为失败
	 * @param extraInfo 发送失败错误码信息
	 */
	void addFriendButtonCallBack(String userId, int status, Bundle extraInfo);

}
