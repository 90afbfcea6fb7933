/*
 * Store of login history entries, queried by login type, by user ID and type, or for the latest
 * entry, with close to release it.
 */
package com.ali.user.mobile.login;

import java.util.List;

public interface LoginHistoryManager {

	String LOGIN_TYPE_TAOBAO = "taobao";
	String LOGIN_TYPE_ALIPAY = "alipay";

	void saveHistory(LoginHistory history);

	List<LoginHistory> getHistoryList(String loginType);
	
	void close();

	LoginHistory getLoginHistoryByUserId(String userId, String loginType);

	int deleteLoginHistoryByUserId(String userId, String loginType);
	
	LoginHistory getLatestHistory();

}
