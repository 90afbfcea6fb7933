/*
 * Dispatcher for event-operation requests, holding the cached RPC proxy and the static start time
 * of the latest call.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.message;

import com.alipay.publiccore.biz.service.impl.rpc.EventOperationFacade;

public final class EventOperationAction extends BaseCallbackDispatcher {
	public static long lastCallTime = 0;
    EventOperationFacade rpcFacade;
	
	private final boolean enabled;

	public EventOperationAction() {
		this.enabled = false;
	}
}
