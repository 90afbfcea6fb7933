/*
 * Declares the service contract for handing out ChatApiFacade instances per app and user, and for
 * registering or unregistering chat APIs and message event listeners.
 */
package com.alipay.mobile.chatsdk.api;

import com.alipay.mobile.framework.service.ext.ExternalService;

public abstract class ChatSdkService extends ExternalService {

	/**
	 * @param appId
	 *            application id
	 * @param eventListener
	 *            callback for chat event
	 */
	public abstract ChatApiFacade registerChatApi(String appId, String userId,
			ChatApiFacade.ChatEventListener eventListener);

	public abstract void registerChatEventListener(String appId,
			MsgEventListener eventListener);

	/**
	 * Pairs with registerChatApi, taking the same appId and userId plus the facade it returned.
	 */
	public abstract boolean unRegisterChatApi(String appId, String userId,
			ChatApiFacade apiObj);

	public abstract boolean unRegisterChatEventListener(String appId,
			MsgEventListener eventListencer);

	/**
	 * 获取chatApi接口
	 */
	public abstract ChatApiFacade getChatApi(String appId, String userId);
}
