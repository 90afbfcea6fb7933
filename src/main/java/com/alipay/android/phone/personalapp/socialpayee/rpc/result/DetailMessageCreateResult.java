/*
 * Result of createDetailMsg; adds no fields, so only RPCResponse status comes back.
 */
package com.alipay.android.phone.personalapp.socialpayee.rpc.result;

public class DetailMessageCreateResult extends RPCResponse {

}
