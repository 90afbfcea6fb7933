/*
 * Response data with four string fields on top of RPCResponse. toString prints them, followed by
 * the parent's own text after the closing brace.
 */
package com.alipay.transferprod.rpc.result;

public class SingleCollectCreateRes extends RPCResponse {
    public String transferNo;
    public String redirectUrl;
    public String redirectText;
    public String followAction;

    @Override
    public String toString() {
        return "SingleCollectCreateRes{" +
                "transferNo='" + transferNo + '\'' +
                ", redirectUrl='" + redirectUrl + '\'' +
                ", redirectText='" + redirectText + '\'' +
                ", followAction='" + followAction + '\'' +
                "} " + super.toString();
    }

}
