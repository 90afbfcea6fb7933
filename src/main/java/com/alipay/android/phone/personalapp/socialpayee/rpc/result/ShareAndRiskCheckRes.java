/*
 * Result of shareAndRiskCheck; declares no fields, so only RPCResponse status comes back.
 */
package com.alipay.android.phone.personalapp.socialpayee.rpc.result;

public class ShareAndRiskCheckRes extends RPCResponse {

}
