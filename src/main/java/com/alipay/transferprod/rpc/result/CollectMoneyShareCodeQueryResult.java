/*
 * Response data with five string fields on top of RPCResponse. toString prints them, followed by
 * the parent's own text after the closing brace.
 */
package com.alipay.transferprod.rpc.result;

public class CollectMoneyShareCodeQueryResult extends RPCResponse {
    public String token;
    public String title;
    public String preContent;
    public String endContent;
    public String followAction;

    @Override
    public String toString() {
        return "CollectMoneyShareCodeQueryResult{" +
                "token='" + token + '\'' +
                ", title='" + title + '\'' +
                ", preContent='" + preContent + '\'' +
                ", endContent='" + endContent + '\'' +
                ", followAction='" + followAction + '\'' +
                "} " + super.toString();
    }
}
