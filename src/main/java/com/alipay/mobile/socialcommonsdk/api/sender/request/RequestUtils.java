/*
 * Builds client message ids from the user id, "@", a sequence number that cycles from 1 to 99, the
 * current time in milliseconds and a random number from 0 to 99, joined with no separators. For
 * example, user U, sequence 7, time T and random 42 give "U@7T42".
 */
package com.alipay.mobile.socialcommonsdk.api.sender.request;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;

import java.util.Random;

/**
 * 发送流程控制util类
 * 
 */
public class RequestUtils {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Goes from 1 to 99, then back to 1.
	 */
	private static volatile int clientMsgSeq = 1;

    /**
     * 生成客户端消息id 必须保证不重复
     * 
     * @return 生成客户端消息id
     */
    public static String createClientMsgId() {
    	PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "createClientMsgId()", new Class[0], String.class);
    	if (proxy.isSupported) {
    		return (String) proxy.result;
    	}
        if (clientMsgSeq > 99) {
        	clientMsgSeq = 1;
        }
        String clientMsgId = BaseHelperUtil.obtainUserId() + "@" + clientMsgSeq + System.currentTimeMillis() + new Random().nextInt(100);
        clientMsgSeq++;
        return clientMsgId;
    }
	
}
