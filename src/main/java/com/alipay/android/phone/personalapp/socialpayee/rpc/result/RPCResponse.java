/*
 * Base of every return type in GroupAppCollectRpc and SingleCollectRpc: success flag, code and
 * message.
 */
package com.alipay.android.phone.personalapp.socialpayee.rpc.result;

import java.io.Serializable;

public class RPCResponse implements Serializable {

	public boolean success;
	
	public String code;
	
	public String message;
}
